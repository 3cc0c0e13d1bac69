/*
 * Runs a networked game in its own window, with the same state machine and board handling as the
 * local two-player panel, plus a ReversiSocketClient built from the given server address. Local
 * clicks and action presses are accepted only in states 4 to 7, green's half-turn, and are marked
 * for sending. runcontent passes marked input to rs and then applies it to the board. click and
 * action inject input with sending turned off, so input that comes through them changes the board
 * here but is not passed to rs.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextField;

class AstroReversiClient extends Frame implements Runnable
{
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
	 * sendab and sendb mark the pending action or click as local, so that runcontent forwards it
	 * through rs.
	 */
	boolean sendab=false;
	boolean clickb=false;
	boolean sendb=false;
	int mx,my;
	int revxb,revyb;
	int revxb2,revyb2;
	ReversiBrett rev,rev2;
	ReversiSocketClient rs;
	private static final long serialVersionUID = -3641280080717705897L;
	public AstroReversiClient(String server)
	{
		super("AstroReversiClient");
		pack();
		resize(680,520);
		setLayout(null);
		sc=new SCanvasAstroReversi();
		// rs is created before the board and widgets, and runcontent checks rs.error on every
		// pass.
		rs=new ReversiSocketClient(server,this);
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
		show();
		requestFocus();
		t=new Thread(this);
		t.start();		
	}
	/**
	 * Sets the pending action with sending off; runcontent then handles it like a local press but
	 * skips the state check that handleEvent applies.
	 */
	public void action()
	{
		actionb=true;
		sendab=false;
	}
	/**
	 * Takes a grid cell, not pixels, unlike mprocess. Sending is off and there is no state check,
	 * so this can drive moves in any state, including red's half-turn.
	 */
	public void click(int mx,int my)
	{
		this.mx=mx;
		this.my=my;
		sendb=false;
		clickb=true;
	}
	public void runcontent()
	{
		// A failed login shows the message and stops the loop, but the rest of this pass still
		// runs.
		if (rs.error)
		{
			info.setText("login failed");
			running=false;
		}
		if (rev!=null)
		{
			int won=rev.won();
			if (won==1)
			{
				info.setText("player 1 (red) has won");
				running=false;
			}
			if (won==2)
			{
				info.setText("player 2 (green) has won");
				running=false;
			}
		}
		if (clickb) 
		{
			clickb=false;
			// The click is forwarded in grid coordinates before it is applied here, and bounds are
			// checked only after that, so off-board clicks are forwarded too.
			if (sendb) rs.click(mx,my);
			if (state==0)
			{
				if (mx>=0&&mx<30&&my>=0&&my<20)
				{
					if (rev.values[mx][my]==0)
					{
						rev.values[mx][my]=1;
						rev2=rev.cloneo();
						sc.set(rev2);
						info.setText("select red reverse borders (1)");
						state=1;
						redleft--;
					}
				}
			}
			else if (state==1)
			{
				if (mx>=0&&mx<30&&my>=0&&my<20)
				{
					if (rev2.values[mx][my]==1)
					{
						 revxb=mx;
						 revyb=my;
						 sc.borderx1=mx;
						 sc.bordery1=my;
						 info.setText("select red reverse borders (2)");
						 sc.bcount=1;
						 state=2;
					}
				}
			}
			else if (state==2)
			{
				if (mx>=0&&mx<30&&my>=0&&my<20)
				{
					if (rev2.values[mx][my]==1)
					{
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
			}
			else if (state==3)
			{
				if (mx>=0&&mx<30&&my>=0&&my<20)
				{
					if (rev2.values[mx][my]==2)
					{
						 // flip the clicked stone if it lies in line with the two selected borders
						 int dx=revxb2-revxb;
						 // Example: borders (1,1) and (4,7) give dx=3 and dy=6, and a click at
						 // (2,3) gives mdx=1 and mdy=2; 3/1 equals 6/2, so the stone turns red.
						 int dy=revyb2-revyb;
						 if (dx<0) dx=-dx;
						 if (dy<0) dy=-dy;
						 int mdx=mx-revxb;
						 int mdy=my-revyb;
						 if (mdx<0) mdx=-mdx;
						 if (mdy<0) mdy=-mdy;
						 if (mdx!=0&&mdy!=0&&((float)dx /mdx)==((float)dy/mdy)) rev2.values[mx][my]=1;
						 if (mdx!=0&&mdy==0&&((mx>=revxb&&mx<=revxb2)||(mx>=revxb2&&mx<=revxb))) rev2.values[mx][my]=1;
						 if (mdy!=0&&mdx==0&&((my>=revyb&&my<=revyb2)||(my>=revyb2&&my<=revyb))) rev2.values[mx][my]=1;
					}
				}
			}
			else if (state==4)
			{
				if (mx>=0&&mx<30&&my>=0&&my<20)
				{
					if (rev.values[mx][my]==0)
					{
						rev.values[mx][my]=2;
						rev2=rev.cloneo();
						sc.set(rev2);
						info.setText("select green reverse borders (1)");
						state=5;
						greenleft--;
					}
				}
			}
			else if (state==5)
			{
				if (mx>=0&&mx<30&&my>=0&&my<20)
				{
					if (rev2.values[mx][my]==2)
					{
						 revxb=mx;
						 revyb=my;
						 sc.borderx1=mx;
						 sc.bordery1=my;
						 info.setText("select green reverse borders (2)");
						 sc.bcount=1;
						 state=6;
					}
				}
			}
			else if (state==6)
			{
				if (mx>=0&&mx<30&&my>=0&&my<20)
				{
					if (rev2.values[mx][my]==2)
					{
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
			}
			else if (state==7)
			{
				if (mx>=0&&mx<30&&my>=0&&my<20)
				{
					if (rev2.values[mx][my]==1)
					{
						 int dx=revxb2-revxb;
						 int dy=revyb2-revyb;
						 if (dx<0) dx=-dx;
						 if (dy<0) dy=-dy;
						 int mdx=mx-revxb;
						 int mdy=my-revyb;
						 if (mdx<0) mdx=-mdx;
						 if (mdy<0) mdy=-mdy;
						 if (mdx!=0&&mdy!=0&&((float)dx /mdx)==((float)dy/mdy)) rev2.values[mx][my]=2;
						 if (mdx!=0&&mdy==0&&((mx>=revxb&&mx<=revxb2)||(mx>=revxb2&&mx<=revxb))) rev2.values[mx][my]=2;
						 if (mdy!=0&&mdx==0&&((my>=revyb&&my<=revyb2)||(my>=revyb2&&my<=revyb))) rev2.values[mx][my]=2;
					}
				}
			}
		}
		if (actionb)
		{
			actionb=false;
			// Only a local press is forwarded; a press injected through action() is applied
			// without being sent.
			if (sendab) rs.action();
			// Only one of these two blocks can run per press, since state 3 leads only to 4, 5 or
			// 1.
			if (state==3)
			{
				sc.bcount=0;
				if (rev2.moveok(rev,revxb,revyb,revxb2,revyb2))
				{
					if (greenleft>0)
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
						// A separate copy keeps rev as the pre-move board, because state 5 edits
						// rev2 directly.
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
			if (state==7)
			{
				sc.bcount=0;
				if (rev2.moveok(rev,revxb,revyb,revxb2,revyb2))
				{
					if (redleft>0)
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
					// On rejection, green's flips are thrown away and green redoes border
					// selection from state 5.
					rev2=rev.cloneo();
					sc.set(rev2);
					state=5;
				}
			}        
		}
	}
	public void run()
	{
		while (running)
		{
			try
			{
				Thread.sleep(20);
				sc.runcontent(this);
			} 
			catch (Exception e)
			{
				e.printStackTrace(System.out);
			}
		}	
	}
	public boolean handleEvent(Event evt)
	{
		// Closing only hides the window; running is not cleared, so the thread goes on until a win
		// or a failed login.
		if (evt.id==Event.WINDOW_DESTROY)
			hide();
		if (evt.id==Event.ACTION_EVENT)
		{
			// Local action presses count only in states 4 to 7, so the local player acts for
			// green.
			if (state>=4)
			{
				if (evt.target==action)
				{
					actionb=true;    
					sendab=true;
				}     	
			}	
		}
		if (evt.id==Event.MOUSE_DOWN)
		{
			mprocess(evt.x,evt.y);
		}
		return false;
	}
	public void mprocess(int x,int y)
	{
		// Clicks in states 0 to 3 are dropped; accepted ones become cells as in the local panel
		// and are marked for sending.
		if (state>=4)
		{
			mx=(x-20)/20;
			my=(y-70)/20;
			clickb=true;
			sendb=true;
		}	
	}
}
