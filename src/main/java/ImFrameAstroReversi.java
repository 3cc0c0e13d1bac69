/*
 * Frame that, once pack has created its peer, holds a 600x400 off-screen image.
 */
import java.awt.Frame;
import java.awt.Image;

class ImFrameAstroReversi extends Frame
{
   private static final long serialVersionUID = 2061222348281010649L;
   Image img;

   public ImFrameAstroReversi()
    {
     this.pack();
     img=createImage(600,400);
    }

  }
