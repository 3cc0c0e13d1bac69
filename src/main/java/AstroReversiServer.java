/*
 * Networked two-player version of the same grid game in its own frame, where the local player is
 * red (states 0 to 3) and the remote player green (states 4 to 7). Each turn places a stone, picks
 * two own border stones and flips the opponent's stones between them before confirming. Local
 * mouse and button input is accepted only in red states, and after processing it is forwarded
 * through the ReversiServer as cell coordinates. Input passed in through click and action is
 * applied without being sent back. The window appears only after a client has connected, and a 20
 * ms loop then hands the frame to the canvas.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextField;

class AstroReversiServer extends Frame implements Runnable
{
   private static final long serialVersionUID = -213317589725557460L;
   SCanvasAstroReversi sc;
   TextField info;
   Button action;
   Thread t;
   boolean running=true;
   int state;
   int redleft=248;
   int greenleft=248;
   boolean actionb=false;
   /**
    * sendab and sendb mark the pending action or click as local, so runcontent forwards it to the
    * peer; click and action clear them.
    */
   boolean sendab=false;
   boolean clickb=false;
   boolean sendb=false;
   int mx,my;
   int revxb,revyb,revxb2,revyb2;

   ReversiBrett rev,rev2;
   ReversiServer rs;

   public AstroReversiServer()
   {
    super("AstroReversiServer");
    this.pack();
    this.resize(680,520);
    setLayout(null);
    sc=new SCanvasAstroReversi();
    // Creating the ReversiServer starts its listening thread; run below waits for its connected
    // flag.
    rs=new ReversiServer(this);

    info=new TextField("player 1 set stone (red)");
    action=new Button("action");
    action.setEnabled(false);
    add(sc);
    add(info);
    add(action);
    info.reshape(10,40,380,27);
    action.reshape(410,40,180,27);
    sc.reshape(20,70,600,400);
    rev=new ReversiBrett();

    rev.values[14][9]=1;
    rev.values[15][9]=1;
    rev.values[14][10]=2;
    rev.values[15][10]=2;    
    t=new Thread(this);
    t.start();
   }

   /**
    * Confirmation from the peer, handled by the next runcontent and not forwarded.
    */
   public void action()
    {actionb=true;
     sendab=false;
    }

   /**
    * Takes cell coordinates directly, unlike mprocess, which converts pixels.
    */
   public void click(int x,int y)
    {
     mx=x;
     my=y;
     clickb=true;
     sendb=false;
    }

   public void runcontent()
    {int dx,dy,dw,dh,distx,disty;
     if(rev!=null)//check, if won
      {
       int iwon=rev.won();
       if(iwon==1)
        {
         info.setText("player 1 (red) has won");
         running=false;
        }
       if(iwon==2)
        {
         info.setText("player 2 (green) has won");
         running=false;
        }
      }
     if(clickb)
      {if(sendb)
        rs.click(mx,my);
       clickb=false;
       if((state==0)&&(mx>=0)&&(mx<30)&&(my>=0)&&(my<20))
        {//set stone red
         if(rev.values[mx][my]==0)
          {
           // The stone goes into rev before cloning, so moveok does not count it as a changed
           // cell.
           rev.values[mx][my]=1;
           rev2=rev.cloneo();
           sc.set(rev2);
           info.setText("select red reverse borders (1)");
           state=1;
           redleft--;
          }
        }
       else if((state==1)&&(mx>=0)&&(mx<30)&&(my>=0)&&(my<20))
        {
         if(rev2.values[mx][my]==1)
          {//set red reverse first border
           revxb=mx;
           revyb=my;
           sc.borderx1=mx;
           sc.bordery1=my;
           info.setText("select red reverse borders (2)");
           sc.bcount=1;
           state=2;
          }
        }
       else if((state==2)&&(mx>=0)&&(mx<30)&&(my>=0)&&(my<20))
        {
         if(rev2.values[mx][my]==1)
          {//set red reverse second border
           revxb2=mx;
           revyb2=my;
           sc.borderx2=mx;
           sc.bordery2=my;
           info.setText("reverse green stones");
           action.setEnabled(true);
           action.setLabel("ok, player 2");
           sc.bcount=2;
           state=3;
          }
        }
       else if((state==3)&&(mx>=0)&&(mx<30)&&(my>=0)&&(my<20))
        {//reverse green stones
         if(rev2.values[mx][my]==2)
          {
           dx=revxb2-revxb;
           dy=revyb2-revyb;
           dw=dx;
           if(dw<0)dw=-dw;
           dh=dy;
           if(dh<0)dh=-dh;
           distx=mx-revxb;
           disty=my-revyb;
           if(distx<0)distx=-distx;
           if(disty<0)disty=-disty;

           if((distx!=0)&&(disty!=0)&&
              (((float)dw/distx)==((float)dh/disty)))
            {//diagonal stone reversed!
             rev2.values[mx][my]=1;
            }
           if((distx!=0)&&(disty==0)&&
              ((((mx>=revxb)&&(mx<=revxb2))||((mx>=revxb2)&&(mx<=revxb)))))
            {//horizontal stone reversed!
             rev2.values[mx][my]=1;
            }
           if((disty!=0)&&(distx==0)&&
              ((((my>=revyb)&&(my<=revyb2))||((my>=revyb2)&&(my<=revyb)))))
            {//vertical stone reversed!
             rev2.values[mx][my]=1;
            }
          }
        }
       else if((state==4)&&(mx>=0)&&(mx<30)&&(my>=0)&&(my<20))
        {//set stone green
         // Green placement mirrors state 0 and decrements greenleft.
         if(rev.values[mx][my]==0)
          {
           rev.values[mx][my]=2;
           rev2=rev.cloneo();
           sc.set(rev2);
           info.setText("select green reverse borders (1)");
           state=5;
           greenleft--;
          }
        }
       else if((state==5)&&(mx>=0)&&(mx<30)&&(my>=0)&&(my<20))
        {
         if(rev2.values[mx][my]==2)
          {//set green reverse first border
           revxb=mx;
           revyb=my;
           sc.borderx1=mx;
           sc.bordery1=my;
           info.setText("select green reverse borders (2)");
           sc.bcount=1;
           state=6;
          }
        }
       else if((state==6)&&(mx>=0)&&(mx<30)&&(my>=0)&&(my<20))
        {
         if(rev2.values[mx][my]==2)
          {//set green reverse second border
           revxb2=mx;
           revyb2=my;
           sc.borderx2=mx;
           sc.bordery2=my;
           info.setText("reverse red stones");
           action.setEnabled(true);
           action.setLabel("ok, player 1");
           sc.bcount=2;
           state=7;
          }
        }
       else if((state==7)&&(mx>=0)&&(mx<30)&&(my>=0)&&(my<20))
        {//reverse red stones
         // Same flip geometry as the red turn, with the colours swapped.
         if(rev2.values[mx][my]==1)
          {
           dx=revxb2-revxb;
           dy=revyb2-revyb;
           dw=dx;
           if(dw<0)dw=-dw;
           dh=dy;
           if(dh<0)dh=-dh;
           distx=mx-revxb;
           disty=my-revyb;
           if(distx<0)distx=-distx;
           if(disty<0)disty=-disty;

           if((distx!=0)&&(disty!=0)&&
              (((float)dw/distx)==((float)dh/disty)))
            {//diagonal stone reversed!
             rev2.values[mx][my]=2;
            }
           if((distx!=0)&&(disty==0)&&
              ((((mx>=revxb)&&(mx<=revxb2))||((mx>=revxb2)&&(mx<=revxb)))))
            {//horizontal stone reversed!
             rev2.values[mx][my]=2;
            }
           if((disty!=0)&&(distx==0)&&
              ((((my>=revyb)&&(my<=revyb2))||((my>=revyb2)&&(my<=revyb)))))
            {//vertical stone reversed!
             rev2.values[mx][my]=2;
            }
          }
        }
      }
     if(actionb)
      {actionb=false;
       if(sendab)
        {rs.action();}
       // State 3 confirms red's move. On success, with green stones left, the turn passes to
       // placement in state 4; otherwise green starts at border selection.
       if(state==3)
        {sc.bcount=0;
         if(rev2.moveok(rev,revxb,revyb,revxb2,revyb2))
          {
           if(greenleft>0)
            {
             state=4;
             rev=rev2;
             info.setText("player 2 set stone (green)");
             action.setLabel("action");
             action.setEnabled(false);
            }
           else
            {
             state=5;
             // A copy here, because state 5 edits rev2 directly without first cloning it from rev.
             rev=rev2.cloneo();
             info.setText("select green reverse borders (1)");
             action.setLabel("action");
             action.setEnabled(false);
            }
          }
         else
          {
           info.setText("irregular move: try again");
           rev2=rev.cloneo();
           sc.set(rev2);
           state=1;
          }
        }
       else if(state==7)
        {sc.bcount=0;
         if(rev2.moveok(rev,revxb,revyb,revxb2,revyb2))
          {
           if(redleft>0)
            {
             state=0;
             rev=rev2;
             info.setText("player 1 set stone (red)");
             action.setLabel("action");
             action.setEnabled(false);
            }
           else
            {
             state=1;
             rev=rev2.cloneo();
             info.setText("select red reverse borders (1)");
             action.setLabel("action");
             action.setEnabled(false);
            }
          }
         else
          {
           info.setText("irregular move: try again");
           rev2=rev.cloneo();
           sc.set(rev2);
           state=5;
          }
        }
      }
    }

   public void run()
    {
     // Polls every 100 ms until a client connects, ignoring interruptions.
     while(!rs.connected)
      {
       try
        {
         Thread.sleep(100);
        }
       catch(Exception e){;}
      }
     show();
     requestFocus();
     while(running)
      {
       try
        {
         Thread.sleep(20);
         if(sc!=null)
          sc.runcontent(this);
        }                
       catch(Exception e)
        {e.printStackTrace(System.out);}
      }
    }

   public boolean handleEvent(Event ev)
    {
     // Closing the window only hides the frame.
     if(ev.id==Event.WINDOW_DESTROY)
      hide();
     // The button counts only during red's states; green's confirmation arrives through action.
     if((ev.id==Event.ACTION_EVENT)&&(state<4)&&(ev.target==action))
      {actionb=true;
       sendab=true;
      }
     if(ev.id==Event.MOUSE_DOWN)
      {
       mprocess(ev.x,ev.y);
      }
     return false;
    }

   /**
    * Pixel-to-cell mapping like the single-player panel, ignored while the remote player has the
    * turn.
    */
   public void mprocess(int x,int y)
    {if(state<4)
     {
     mx=(x-20)/20;
     my=(y-70)/20;
     clickb=true;
     sendb=true;
     }
    }
   
  }
