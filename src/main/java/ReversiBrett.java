/**
 * Game board of 30 by 20 int cells (0 empty, 1 red, 2 green) with a copy method, a validator that
 * compares an edited board against the previous one, and a winner test; max carries a move's flip
 * count during the computer search.
 */
class ReversiBrett
{int values[][]=new int[30][20];
 int max;
 
 public ReversiBrett()
  {
  }

 public ReversiBrett cloneo()
  {ReversiBrett clon;
   int i,j;
   clon=new ReversiBrett();
   for(i=0;i<30;i++)
    for(j=0;j<20;j++)
     clon.values[i][j]=values[i][j];
   return clon;
  }
 
 /**
  * Called on the edited board with the previous board as clon; both border cells must hold the
  * same colour in both boards.
  */
 public boolean moveok(ReversiBrett clon,int x,int y,int x2,int y2)
  {
   if((x<0)||(x>=30)||(y<0)||(y>=20))return false;
   if((x2<0)||(x2>=30)||(y2<0)||(y2>=20))return false;

   int cval=0;
   if((clon.values[x][y]==1)&&(clon.values[x2][y2]==1))
    cval=1;
   else if((clon.values[x][y]==2) && (clon.values[x2][y2]==2))
    cval=2;
   if(cval==0)
    return false;

   if((values[x][y]==cval)&&(values[x2][y2]==cval))
    {
      
     int dx=x2-x;
     int dy=y2-y;
     int dw=dx;
     if(dw<0) dw=-dw;
     int dh=dy;
     if(dh<0) dh=-dh;
      
     // Tries step sizes (qx,qy) that divide the border distance evenly with equal step counts. The
     // cells strictly between the borders along that step must hold the border colour, and every
     // cell that differs from clon must be one of them. Example: borders (2,2) and (6,2) with
     // qx=1, qy=0 give sx=4, so (3,2), (4,2) and (5,2) are checked.
     for(int qx=0;qx<=dw;qx++)
      for(int qy=0;qy<=dh;qy++)
       {
        int sx=0;
        int srx=0;
        if(qx>0)
         {
          sx=dw/qx;
          srx=dw%qx;
         }
        int sy=0;
        int sry=0;
        if(qy>0)
         {
          sy=dh/qy;
          sry=dh%qy;
         }
        if( ((sx==sy)||(dw==0)||(dh==0)) && (srx==0) && (sry==0) )
         {
          // With qx=qy=0 the path is empty, so a board with no changes is accepted.
          PairHolder ph=new PairHolder();
          boolean ok=true;
          int maxq=sx;
          if(sy>maxq) maxq=sy;
               
          for(int q=1;q<maxq;q++)
           {
            int dmx=0;
            int dmy=0;
            if(dw>0)
             dmx=dx/dw;
            if(dh>0)
             dmy=dy/dh;
            if(values[x+q*qx*dmx][y+q*qy*dmy]==cval)
             ph.add(x+q*qx*dmx,y+q*qy*dmy);
            else ok=false;                    
           }
               
          if(ok)
           {
            boolean changed=false;
            for(int q=0;q<30;q++)
             for(int r=0;r<20;r++)
              if((values[q][r]!=clon.values[q][r])&&(!ph.contained(q,r)))
               changed=true;
            if(!changed)return true;
           }
         }
       }
    }
   return false;
  }

 /**
  * Returns 1 when only red stones remain, 2 when only green ones remain, and 0 when both or
  * neither are on the board.
  */
 public int won()
  {
   int mred=0,mgreen=0;
   int x,y;

   for(x=0;x<30;x++)
    for(y=0;y<20;y++)
     {
      if(values[x][y]==1)
       mred=1;
      else if(values[x][y]==2)
       mgreen=1;
     }

   if((mred!=0)&&(mgreen!=0))return 0;
   if((mred!=0)&&(mgreen==0))return 1;
   if((mred==0)&&(mgreen!=0))return 2;
   return 0;
  }

}
