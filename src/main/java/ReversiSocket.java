/*
 * Serves one accepted connection on its own thread, which the constructor starts. run reads
 * newline-separated commands and forwards clicks and actions that fall on the board to the server
 * object. click and action write the same commands back to the peer. The print stream they use is
 * created inside run, so writes depend on run having reached that point.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

class ReversiSocket
   implements Runnable {
   AstroReversiServer aro;
   Socket so;
   Thread t;
   /**
    * Cleared only by an "exit" command, which ends the read loop after the current iteration.
    */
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
         String command;
         BufferedReader br=new BufferedReader(new InputStreamReader(so.getInputStream()));

         os=so.getOutputStream();
         ps = new PrintStream(os);
         // Line protocol: a command line, for "click" followed by the x and y lines
         while(running) {
              // At end of stream readLine returns null, so the equals call throws and the catch
              // ends the thread.
              command=br.readLine(); 
              if(command.equals("click")) {
                int indexX,indexY;
                indexX=Integer.parseInt(br.readLine());
                indexY=Integer.parseInt(br.readLine());
                if(onBoard(indexX,indexY)) {
                  aro.click(indexX,indexY);
                }
              }
              if(command.equals("action")) {
                aro.action(); 
              }
              if(command.equals("exit")) {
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
              ps.println(indexX);   
              ps.println(indexY);   
       }catch(Exception e) {   

       }
   }
}
