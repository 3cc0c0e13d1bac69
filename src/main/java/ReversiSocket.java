import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

class ReversiSocket
   implements Runnable {
   AstroReversiServer aro;
   Socket so;
   Thread t;
   boolean running =true;

   OutputStream os;
   PrintStream ps;
 
   public ReversiSocket(Socket so, AstroReversiServer aro) { 
      
      this.so=so;
      this.aro=aro;
      t = new Thread(this);
      t.start();
   }
 
   public void run() {
      try {
         InputStream inputStream;
         String inpti;
         inputStream = so.getInputStream();
         
         BufferedReader br=new BufferedReader(new InputStreamReader(inputStream));

         os=so.getOutputStream();
         ps = new PrintStream(os);
         // Line protocol: a command line, for "click" followed by the x and y lines
         while(running) {
              inpti=br.readLine(); 
              if(inpti.equals("click")) {
                int indexX,indexY;
                String inp;
                inp=br.readLine();
                indexX=Integer.parseInt(inp);
                inp=br.readLine();
                indexY=Integer.parseInt(inp);
                if(onBoard(indexX,indexY)) {
                  aro.click(indexX,indexY);
                }
              }
              if(inpti.equals("action")) {
                aro.action(); 
              }
              if(inpti.equals("exit")) {
                 running=false;
              }
         }
      }catch(Exception e){
      }
   }
   private static boolean onBoard(int indexX, int indexY) {
      return indexX>=0 && indexX<30 && indexY>=0 && indexY<20;
   }

   public void action() {
       try {
           ps.println("action");   
       }catch(Exception e) {   

       }
   }
      
   public void click(int indexX, int indexY) {
       try {
              ps.println("click");   
              ps.println(String.valueOf(indexX));   
              ps.println(String.valueOf(indexY));   
       }catch(Exception e) {   

       }
   }
}
