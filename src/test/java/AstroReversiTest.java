import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Frame;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

public class AstroReversiTest
{
	@BeforeClass
	public static void start()
	{
		// The window opened here is shared by the tests that use app2, so they run against one
		// menu.
		AstroReversi.main(new String[0]);
	}

	/**
	 * Polls up to 500 times, 20 ms apart, for about ten seconds in all. It then asserts once more,
	 * so a condition that never holds fails the test instead of letting it go on.
	 */
	static void waitFor(BooleanSupplier b) throws Exception
	{
		for (int i=0;i<500&&!b.getAsBoolean();i++) Thread.sleep(20);
		assertTrue(b.getAsBoolean());
	}

	/**
	 * Takes triples of value, x and y. For example, board(2,0,0,1,1,0) puts 2 at (0,0) and 1 at
	 * (1,0). An argument count that is not a multiple of three runs past the array.
	 */
	static ReversiBrett board(int... rgxy)
	{
		ReversiBrett b=new ReversiBrett();
		for (int i=0;i<rgxy.length;i+=3) b.values[rgxy[i+1]][rgxy[i+2]]=rgxy[i];
		return b;
	}

	// a click on field (x,y) as the applet or frame hands it to the game, then one turn of the game's thread
	static void click(AstroReversi2 g,int x,int y) { g.mprocess(20+x*20,70+y*20); g.sc.runcontent(g); }
	/**
	 * Field (x,y) becomes pixel (20+20x, 70+20y), so (3,0) is clicked at (80,70).
	 */
	static void click(AstroReversiComp g,int x,int y) { g.mprocess(20+x*20,70+y*20); g.sc.runcontent(g); }
	// in the network game, time for the other side to take the click, as between a player's clicks
	static void click(AstroReversiServer g,int x,int y) throws Exception { g.mprocess(20+x*20,70+y*20); g.sc.runcontent(g); Thread.sleep(300); }
	/**
	 * Both network sides need the pause, because the other side's thread must take the message
	 * before the next click.
	 */
	static void click(AstroReversiClient g,int x,int y) throws Exception { g.mprocess(20+x*20,70+y*20); g.sc.runcontent(g); Thread.sleep(300); }

	@Test
	public void mainOpensMenuWindow()
	{
		AstroReversi a=AstroReversi.app2;
		Frame f=(Frame)a.getParent();
		assertEquals("AstroReversi",f.getTitle());
		assertTrue(f.isVisible()&&a.p1.isVisible()&&a.starttwo.isVisible()&&a.revcomp.isVisible());
		assertTrue(a.info.isVisible()&&a.startserver.isVisible()&&a.ip.isVisible()&&a.startclient.isVisible());
		assertTrue(a.info.getText().startsWith("your ip: "));
	}

	@Test
	public void twoPlayersUntilGreenWinsThenEsc() throws Exception
	{
		AstroReversi a=AstroReversi.app2;
		a.handleEvent(new Event(a.starttwo,Event.ACTION_EVENT,null));
		waitFor(()->a.asr!=null&&a.asr.isVisible());
		AstroReversi2 g=a.asr;
		// Green at (0,0) and (2,0), red between them at (1,0).
		g.rev=board(2,0,0,1,1,0,2,2,0);
		click(g,3,0); click(g,1,0); click(g,3,0); click(g,2,0);
		assertEquals("ok, player 2",g.action.getLabel());
		g.actionb=true; g.sc.runcontent(g);
		assertEquals("player 2 set stone (green)",g.info.getText());
		click(g,4,0); click(g,0,0); click(g,4,0); click(g,1,0); click(g,2,0); click(g,3,0);
		g.actionb=true; g.sc.runcontent(g);
		// A second turn is needed before the win is announced.
		g.sc.runcontent(g);
		assertEquals("player 2 (green) has won",g.info.getText());
		// Escape on the menu hides the game window and shows the menu panel p1 again.
		a.handleEvent(new Event(a,0,Event.KEY_PRESS,0,0,Event.ESCAPE,0));
		assertFalse(g.isVisible());
		assertTrue(a.p1.isVisible());
	}

	@Test
	public void irregularMoveIsUndone()
	{
		AstroReversi2 g=new AstroReversi2();
		// (14,10) is flipped by the click, but lies off the line from (14,9) to (16,11)
		click(g,16,11); click(g,14,9); click(g,16,11); click(g,14,10);
		// The flip so far lives only in the working copy rev2.
		assertEquals(1,g.rev2.values[14][10]);
		g.actionb=true; g.sc.runcontent(g);
		assertEquals("irregular move: try again",g.info.getText());
		// After the refusal, rev still holds the stone as it was before the move.
		assertEquals(2,g.rev.values[14][10]);
		// the retry works on a copy again, shown on the board, and is refused again
		click(g,14,9); click(g,16,11); click(g,14,10);
		assertEquals(2,g.rev.values[14][10]);
		// The board being drawn is the working copy, not rev.
		assertSame(g.rev2,g.sc.nrev);
		g.actionb=true; g.sc.runcontent(g);
		assertEquals("irregular move: try again",g.info.getText());
		g.running=false;
		// The computer game repeats the same refused move and retry.
		AstroReversiComp c=new AstroReversiComp();
		click(c,16,11); click(c,14,9); click(c,16,11); click(c,14,10);
		c.actionb=true; c.sc.runcontent(c);
		click(c,14,9); click(c,16,11); click(c,14,10);
		assertEquals(2,c.rev.values[14][10]);
		c.actionb=true; c.sc.runcontent(c);
		assertEquals("irregular move: try again",c.info.getText());
		c.running=false;
	}

	@Test
	public void withoutStonesLeftTheNextMoveWorksOnACopy()
	{
		AstroReversi2 g=new AstroReversi2();
		// With no green stones left, green must answer by choosing borders instead of setting a
		// stone.
		g.greenleft=0;
		click(g,14,11); click(g,14,9); click(g,14,11); click(g,14,10);
		g.actionb=true; g.sc.runcontent(g);
		assertEquals("select green reverse borders (1)",g.info.getText());
		// one green stone as both borders: the click flips (14,9), off any line
		click(g,15,10); click(g,15,10); click(g,14,9);
		assertEquals(1,g.rev.values[14][9]);
		g.actionb=true; g.sc.runcontent(g);
		assertEquals("irregular move: try again",g.info.getText());
		g.running=false;
		AstroReversiComp c=new AstroReversiComp();
		c.redleft=0;
		click(c,14,11); click(c,14,9); click(c,14,11); click(c,14,10);
		c.actionb=true; c.sc.runcontent(c);
		assertEquals("player select red borders (1)",c.info.getText());
		// The working copy is a separate object with the same field values, and it is the one
		// shown.
		assertNotSame(c.rev,c.rev2);
		assertArrayEquals(c.rev.values,c.rev2.values);
		assertSame(c.rev2,c.sc.nrev);
		c.running=false;
	}

	@Test
	public void computerAnswersRedMove()
	{
		AstroReversiComp g=new AstroReversiComp();
		click(g,14,11); click(g,14,9); click(g,14,11); click(g,14,10);
		g.actionb=true; g.sc.runcontent(g);
		assertEquals("player set stone",g.info.getText());
		int red=0,green=0;
		for (int[] col:g.rev.values) for (int v:col) { if (v==1) red++; if (v==2) green++; }
		// At least three green stones show that the computer answered the red move.
		assertTrue(green>=3&&red<4);
		assertEquals(0,g.state);
		g.running=false;
	}

	@Test
	public void computerWithoutMoveLeavesBoardAndRedWins()
	{
		AstroReversiComp g=new AstroReversiComp();
		// Red at (0,0) and green at (1,0). Red's move leaves green no stone, so the computer
		// cannot answer.
		g.rev=board(1,0,0,2,1,0);
		click(g,2,0); click(g,0,0); click(g,2,0); click(g,1,0);
		g.actionb=true; g.sc.runcontent(g);
		g.sc.runcontent(g);
		assertEquals("player (red) has won",g.info.getText());
		assertNotNull(g.rev);
		// The finished board is kept, with red's flip still in place.
		assertEquals(1,g.rev.values[1][0]);
		assertEquals(1,g.rev.values[2][0]);
	}

	@Test
	public void networkGameMirrorsBothSides() throws Exception
	{
		// With no server listening, the client reports a failed login and is closed.
		AstroReversiClient none=new AstroReversiClient("127.0.0.1");
		waitFor(()->none.info.getText().equals("login failed"));
		none.dispose();

		AstroReversiServer s=new AstroReversiServer();
		// The server socket must exist before the client connects.
		waitFor(()->s.rs.seso!=null);
		AstroReversiClient c=new AstroReversiClient("127.0.0.1");
		waitFor(()->s.isVisible());
		// each side first flips a stone off its line, (14,10) and (14,9), and retries
		click(s,16,11); click(s,14,9); click(s,16,11); click(s,14,10);
		s.handleEvent(new Event(s.action,Event.ACTION_EVENT,null)); s.sc.runcontent(s);
		waitFor(()->c.info.getText().equals("irregular move: try again"));
		click(s,14,9); click(s,16,11); click(s,15,10);
		// The pending flip already shows on both boards before the action confirms it.
		assertEquals(2,s.rev.values[15][10]);
		assertEquals(2,c.rev.values[15][10]);
		s.handleEvent(new Event(s.action,Event.ACTION_EVENT,null)); s.sc.runcontent(s);
		waitFor(()->c.state==4);
		assertEquals(1,c.rev.values[15][10]);
		click(c,16,8); click(c,14,10); click(c,16,8); click(c,14,9);
		c.handleEvent(new Event(c.action,Event.ACTION_EVENT,null)); c.sc.runcontent(c);
		waitFor(()->s.info.getText().equals("irregular move: try again"));
		click(c,14,10); click(c,16,8); click(c,15,9);
		assertEquals(1,s.rev.values[15][9]);
		assertEquals(1,c.rev.values[15][9]);
		c.handleEvent(new Event(c.action,Event.ACTION_EVENT,null)); c.sc.runcontent(c);
		waitFor(()->s.state==0);
		assertEquals(2,s.rev.values[15][9]);
		assertEquals(1,s.rev.values[14][9]);
		assertArrayEquals(c.rev.values,s.rev.values);
		// Once the client's move is done, its click at (5,5) places nothing.
		click(c,5,5);
		assertEquals(0,c.rev.values[5][5]);
	}

	@Test
	public void moveokFollowsTheLine()
	{
		ReversiBrett before=board(1,0,0,2,1,0,2,2,0,1,3,0);
		// Every stone between the borders (0,0) and (3,0) is now the mover's, so the move is
		// accepted.
		assertTrue(board(1,0,0,1,1,0,1,2,0,1,3,0).moveok(before,0,0,3,0));
		assertFalse(board(1,0,0,1,1,0,2,2,0,1,3,0).moveok(before,0,0,3,0));
		// a step of (2,1)
		assertTrue(board(1,0,0,1,2,1,1,4,2).moveok(board(1,0,0,2,2,1,1,4,2),0,0,4,2));
		// an empty field or an own stone in the way
		assertFalse(board(1,0,0,1,2,0,1,3,0).moveok(board(1,0,0,2,2,0,1,3,0),0,0,3,0));
		// An own stone in the line is accepted as long as each opponent stone between the borders
		// has been flipped.
		assertTrue(board(1,0,0,1,1,0,1,2,0,1,3,0).moveok(board(1,0,0,1,1,0,2,2,0,1,3,0),0,0,3,0));
		// a flipped stone off the line
		assertFalse(board(1,0,0,1,1,1,1,2,2,1,0,1).moveok(board(1,0,0,1,1,1,1,2,2,2,0,1),0,0,2,2));
		// Flipping (1,1), which lies off the row from (0,0) to (2,0), makes the move fail.
		assertFalse(board(1,0,0,1,1,0,1,2,0,1,1,1).moveok(board(1,0,0,2,1,0,1,2,0,2,1,1),0,0,2,0));
		// borders that are not both the mover's
		assertFalse(board(2,0,0,2,1,0,2,2,0).moveok(board(2,0,0,1,1,0,1,2,0),0,0,2,0));
	}

	@Test
	public void wonWhenOneSideHasNoStones()
	{
		// won gives 1 or 2 when only that color has stones left, and 0 when both colors or neither
		// are on the board.
		assertEquals(1,board(1,3,3).won());
		assertEquals(2,board(2,3,3).won());
		assertEquals(0,board(1,3,3,2,4,4).won());
		assertEquals(0,board().won());
	}
}
