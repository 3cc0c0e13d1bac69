/*
 * Draws a 30-by-20 Reversi board with a highlight on up to two cells, repainting every 20 ms from
 * its own thread. Boards handed to set are swapped in by setrev on that thread. Both setrev and
 * update hold the canvas lock, so the board reference is never replaced during drawing. Drawing
 * goes to an offscreen image, which is copied to the screen in one step.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

class SCanvasAstroReversi
   extends Canvas
   implements Runnable {

   Thread t;
   ReversiBrett rev;
   ReversiBrett nrev;
    
   boolean setrev=false;
   boolean running=true;
   
   Image img;
   public SCanvasAstroReversi() {
      super();


      // imf is created by its field initializer before this body runs, so its image is already
      // available here.
      img=imf.img;
      h=img.getGraphics();  
      rev=new ReversiBrett();
      // Starting position: two stones per side in the centre cells 14-15 by 9-10.
      rev.values[14][9]=1;
      rev.values[15][9]=1;
      rev.values[14][10]=2;
      rev.values[15][10]=2; 
      t = new Thread(this);
      t.start();  
   }
   
   ImFrameAstroReversi imf= new ImFrameAstroReversi();
   Graphics h;
   int borderx1;
   int bordery1;
   int borderx2;
   int bordery2;
   int bcount;
 
   /**
    * The runcontent overloads take the same lock, so the given object's work never overlaps a
    * redraw or a board swap.
    */
   public synchronized void runcontent(AstroReversi2 s) {
      s.runcontent();
   }  

   public synchronized void runcontent(AstroReversiComp c) {
      c.runcontent();
   }

   public synchronized void runcontent(AstroReversiClient c) {
      c.runcontent();
   }

   public synchronized void runcontent(AstroReversiServer c) {
      c.runcontent();
   }
    
   public synchronized void setrev() {
     if(setrev==true){
      setrev=false;
      rev=nrev;
     } 
   }

   public void set(ReversiBrett nrev) {
      this.nrev=nrev;
      setrev=true;
   } 
  
   public void run() {
     while(running) {
       try {
          Thread.sleep(20);
          setrev();
          repaint();
       }catch(Exception e) {
      
       }
     }
   }
  
   public void paint(Graphics g) {
      
   }


   public synchronized void update(Graphics gr) {

       h.setColor(Color.white);

       h.fillRect(0,0,600,400);
 
       for(int x=0;x<30;x++) {
        for(int y=0;y<20;y++) {
         h.setColor(Color.black);
         h.drawRect(x*20,y*20,20,20);
         if(rev.values[x][y]==1) {
           h.setColor(Color.red);
           h.fillOval(x*20+2,y*20+2,16,16);       
         }else if(rev.values[x][y]==2){
           h.setColor(Color.green);
           h.fillOval(x*20+2,y*20+2,16,16);
         }
        }
       }
       h.setColor(Color.blue);
       // bcount selects how many highlights to draw; each is a two-pixel blue frame, so cell 3,4
       // gives rectangles at 60,80 and 61,81.
       if(bcount==1) {
            h.drawRect(borderx1*20+1,bordery1*20+1,20-2,20-2);                
            h.drawRect(borderx1*20,bordery1*20,20,20);                
       }
       if(bcount==2) {
            h.drawRect(borderx1*20+1,bordery1*20+1,20-2,20-2);                
            h.drawRect(borderx1*20,bordery1*20,20,20);                

            h.drawRect(borderx2*20+1,bordery2*20+1,20-2,20-2);                
            h.drawRect(borderx2*20,bordery2*20,20,20);                
       }
      gr.drawImage(img,0,0,this);    
      paint(gr);
   }
  
   private static final long serialVersionUID = 6225510094646400598L;
 
}
