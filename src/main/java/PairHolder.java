/**
 * Growable list of integer pairs kept in two parallel arrays; add copies both into arrays one
 * longer, so each add costs time proportional to the size, and contained scans linearly.
 */
class PairHolder// list of pairs of values (ints)
 {int xs[]=new int[0];
  int ys[]=new int[0];
  
  public PairHolder(){;}
  
  public void print()
   {int i;
    for(i=0;i<xs.length;i++)
     System.out.println(xs[i]+" "+ys[i]);
   }

  public void add(int x,int y)
   {
    int lo,lon,i;
    lo=xs.length;
    lon=lo+1;
    int[] xsn=new int[lon];
    int[] ysn=new int[lon];
    for(i=0;i<lo;i++)
     {
      xsn[i]=xs[i];
      ysn[i]=ys[i];
     }
    xsn[lo]=x;
    ysn[lo]=y;
    xs=xsn;
    ys=ysn;
   }

  public boolean contained(int x,int y)
   {
    int lo,i;
    lo=xs.length;
    for(i=0;i<lo;i++)
     if((xs[i]==x)&&(ys[i]==y))return true;
    return false;
   }
}
