/*
 * Runs a single-player game on a 30 by 20 grid whose cells hold 0 (empty), 1 (red, the human) or 2
 * (green, the computer). AWT handlers only record clicks and button presses in flags and cell
 * coordinates, and a background thread hands this panel to the canvas every 20 ms while runcontent
 * consumes those flags. The int state drives each turn: 0 places a red stone, 1 and 2 pick two red
 * border stones, and 3 flips green stones between them until the action button confirms. The
 * computer's turn then runs as state 4 and ends back at 0 or 1. rev holds the accepted board and
 * rev2 the board being edited and shown.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Panel;
import java.awt.TextField;

class AstroReversiComp extends Panel implements Runnable
{
   private static final long serialVersionUID = -448316889146605475L;
   SCanvasAstroReversi sc;
   TextField info;
   Button action;
   Thread t;
   boolean running=true;
   int state;
   /**
    * Red stones the player may still place; each placement decrements it, and at zero the player's
    * turn starts at border selection (state 1) instead of placement.
    */
   int redleft=248;
   /**
    * Checked when the player's move is accepted: above zero the computer's turn is state 4, where
    * it places a new stone; otherwise it is state 5.
    */
   int greenleft=248;
   boolean actionb=false;
   boolean clickb=false;
   int mx,my;
   /**
    * First and second border cells of the reversal being built, in cell coordinates; moveok checks
    * the path between them.
    */
   int revxb,revyb,revxb2,revyb2;
   
   ReversiBrett rev,rev2;

   public AstroReversiComp()
   {
    resize(640,480);
    setLayout(null);
    sc=new SCanvasAstroReversi();
    info=new TextField("player set stone (red)");
    action=new Button("action");
    action.setEnabled(false);
    add(sc);
    add(info);
    add(action);
    info.reshape(10,40,380,27);
    action.reshape(410,40,180,27);
    sc.reshape(20,70,600,400);
    rev=new ReversiBrett();

    // Starting position is a 2 by 2 block in the middle, with red on row 9 and green on row 10.
    rev.values[14][9]=1;
    rev.values[15][9]=1;
    rev.values[14][10]=2;
    rev.values[15][10]=2;
    show();
    t=new Thread(this);
    t.start();
   }

   public void runcontent()
    {int i,j,k,m,x,y,dx,dy,dw,dh,distx,disty,dcx,dcy,numev,maxrev,bestmax;
     boolean reached,sfound,abbruch;
     ReversiBrett rev3,bestrev;
     // Stops the loop as soon as one colour has no stones left; won returns 0 while both colours
     // remain.
     if(rev!=null)//check, if won
      {
       int iwon=rev.won();
       if(iwon==1)
        {
         info.setText("player (red) has won");
         running=false;
        }
       if(iwon==2)
        {
         info.setText("computer (green) has won");
         running=false;
        }
      }
     if(clickb)
      {
       clickb=false;
       // Each branch requires the clicked cell to lie inside the 30 by 20 board, so clicks outside
       // the grid change nothing.
       if((state==0)&&(mx>=0)&&(mx<30)&&(my>=0)&&(my<20))
        {//set stone red
         if(rev.values[mx][my]==0)
          {
           // The stone is written into rev before cloning, so the later moveok comparison of rev2
           // against rev does not count it as a changed cell.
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
         // A border must be a red stone on the edited board.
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
         // Only a green stone can be flipped. Example: with borders (2,2) and (6,6), a click at
         // (4,4) gives dw=dh=4 and distx=disty=2, so both ratios are 2.0 and the diagonal test
         // flips it. With borders (2,2) and (6,2), a click at (4,2) passes the horizontal test
         // instead.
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
      }
     if(actionb)
      {actionb=false;
       // moveok compares the edited rev2 with the accepted rev. A rejected move discards every
       // flip and restarts at border selection, and the placed stone stays on the board.
       if(state==3)
        {sc.bcount=0;
         if(rev2.moveok(rev,revxb,revyb,revxb2,revyb2))
          {
           if(greenleft>0)
            {
             state=4;
             // rev and rev2 now refer to the same board object until the computer's turn replaces
             // both.
             rev=rev2;
             info.setText("computer sets new stone");
             action.setLabel("action");
             action.setEnabled(false);
            }
           else
            {
             state=5;
             rev=rev2;
             info.setText("computer selects reverse borders");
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
      }
     // For each empty cell, a green stone is placed on a copy of the board. Then, for every other
     // green stone (k,m), each step vector inside the box of their distance is tried. A walk flips
     // red stones until it lands exactly on (k,m), and it stops at the edge, at another green
     // stone or at an empty cell. Example: with a new stone at (5,5), green at (8,5) and reds at
     // (6,5) and (7,5), step (1,0) flips both and reaches (8,5) with numev=2, while step (3,0)
     // lands directly with numev=0.
     if((state==4)||(state==5))
      {//computer player: try every empty field and every direction towards a green stone
       ReversiBrett[][] tried=new ReversiBrett[30][20];
       ReversiBrett[][] best=new ReversiBrett[30][20];
       for(i=0;i<30;i++)
        for(j=0;j<20;j++)
         {
         if(rev.values[i][j]==0)
          {
           tried[i][j]=rev.cloneo();
           sfound=(tried[i][j].values[i][j]==2);
           if(state==4)
            {if(tried[i][j].values[i][j]==0)
              {tried[i][j].values[i][j]=2;
               sfound=true;
              }
             else
              sfound=false;
            }
           // maxrev is kept per candidate cell; because of >=, a tie keeps the direction tried
           // last.
           maxrev=0;
           for(k=0;sfound&&(k<30);k++)
            for(m=0;m<20;m++)
             if(((k!=i)||(m!=j))&&(tried[i][j].values[k][m]==2))
              {// try this vector from new stone
               dx=k-i;
               dy=m-j;
               dw=dx;
               if(dw<0)dw=-dx;
               dh=dy;
               if(dh<0)dh=-dy;

               for(dcx=-dw;dcx<=dw;dcx++)
                for(dcy=-dh;dcy<=dh;dcy++)
                 {// try this direction
                  rev3=tried[i][j].cloneo();
                  reached=false;
                  abbruch=false;
                  x=i;y=j;
                  numev=0;
                  // The zero step is excluded, since it would never move off the start cell.
                  while((!abbruch)&&((dcx!=0)||(dcy!=0)))
                   {x+=dcx;
                    y+=dcy;
                    if((x<0)||(x>=30)||(y<0)||(y>=20))
                     {abbruch=true;
                     }
                    else
                     if((x==k)&&(y==m))//target stone reached
                      {reached=true;
                       abbruch=true;
                      }
                     else
                      if(rev3.values[x][y]==2)//green stone
                       {
                        abbruch=true;
                       }
                      else if(rev3.values[x][y]==0)//never empty on the path
                       {abbruch=true;
                       }
                      else if(rev3.values[x][y]==1)//red
                       {
                        rev3.values[x][y]=2;
                        numev++;
                       }
                   }

                  // A walk that reaches the target without flipping anything still qualifies,
                  // because 0>=0.
                  if((reached)&&(numev>=maxrev))
                   {// direction OK, keep the one reversing most stones
                    maxrev=numev;
                    best[i][j]=rev3;
                    best[i][j].max=maxrev;
                   }
                 }
              }
          }
         }
       // Across cells, >= lets the last qualifying cell in scan order (column by column) win ties;
       // if no cell qualified, rev stays as it was.
       bestrev=null;
       bestmax=0;
       for(i=0;i<30;i++)
        for(j=0;j<20;j++)
         if((best[i][j]!=null)&&(best[i][j].max>=bestmax))
          {bestmax=best[i][j].max;
           bestrev=best[i][j];
          }
       if(bestrev!=null)
        rev=bestrev;
       rev2=rev.cloneo();
       sc.set(rev2);
       // After the computer's turn, the player places a stone only while red stones remain.
       if(redleft>0)
        {
         info.setText("player set stone");
         action.setLabel("action");
         action.setEnabled(false);
         state=0;
        }
       else
        {
         info.setText("player select red borders (1)");
         action.setLabel("action");
         action.setEnabled(false);
         state=1;
        }
      }
    }

   public void run()
    {
     // Exceptions are printed and the loop keeps going; it ends once running is false, after a win
     // or after ESC.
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

   public void process(int k)
    {
     // ESC hides this panel, stops the loop and shows AstroReversi.app2.p1.
     if(k==Event.ESCAPE)//ESC pressed
      {
       hide();
       running=false;
       AstroReversi.app2.p1.show();
      }
    }

   public boolean handleEvent(Event ev)
    {// action button pressed
     if((ev.id==Event.ACTION_EVENT)&&(ev.target==action))
      actionb=true;
     // Returning false leaves the event unhandled, so AWT passes it on.
     return false;
    }

   /**
    * Converts panel pixels to a cell: the canvas sits at (20,70) with 20-pixel cells, so a click
    * at (65,110) gives cell (2,2).
    */
   public void mprocess(int x,int y)
    {
     mx=(x-20)/20;
     my=(y-70)/20;     
     clickb=true;
    }

  }
