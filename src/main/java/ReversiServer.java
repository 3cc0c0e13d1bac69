/*
 * Listens on TCP port 8999 in its own thread, accepts a single client and wraps it in a
 * ReversiSocket together with the game frame. action and click forward to that socket once it
 * exists. Failures are swallowed, leaving connected false.
 */
import java.net.ServerSocket;
import java.net.Socket;

// Server class
class ReversiServer implements Runnable
{
 AstroReversiServer aro;
 ServerSocket seso;
 Thread t;
 ReversiSocket revso;
 boolean running=true;
 boolean connected=false;

 public ReversiServer(AstroReversiServer aro)
  {
   this.aro=aro;
   t =new Thread(this);
   t.start();
  }

 public void action()
  {
   if(revso!=null)
    revso.action();
  }

 public void click(int x,int y)
  {
   if(revso!=null)
    revso.click(x,y);
  }

 public void run()
  {Socket so;

   try
    {
     seso=new ServerSocket(8999);
    } 
   catch(Exception e){;}

   try
    {
     so=seso.accept();
     connected=true;
     revso=new ReversiSocket(so,aro);     
    } 
   catch(Exception e){;}
  }
}
