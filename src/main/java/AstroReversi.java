/*
 * Hosts the game menu, either as an applet or, through main, in a standalone window that also
 * shows the network controls. Button clicks in handleEvent only set flags. The thread started in
 * init polls those flags every 100 ms, clears each one and then replaces the menu panel with a
 * local game panel or opens a server or client. Once a game panel exists, handleEvent passes key
 * presses and mouse clicks on to it.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;

public class AstroReversi extends Applet implements Runnable
{

	Button starttwo;
	Button revcomp;
	TextField info;
	Button startserver;
	TextField ip;
	Button startclient;
	boolean starttwob=false;
	boolean startrevcomp=false;
	boolean startclientb=false;
	boolean startserverb=false;
	Thread t;
	boolean running=true;
	/**
	 * Set in init. The frame in main uses it to reach this instance, and so does the escape
	 * handling of the game panels.
	 */
	static AstroReversi app2;
	Panel p1;
	AstroReversi2 asr;
	AstroReversiComp asrc;
	private static final long serialVersionUID = 7833369366942115072L;

	public void init()
	{
		app2=this;
		resize(680,520);
		setLayout(null);
		starttwo=new Button("start two players");
		revcomp=new Button("play against computer");
		info=new TextField("your ip: 127.0.0.1");
		startserver=new Button("start server");
		ip=new TextField("127.0.0.1");
		startclient=new Button("log into game");
		
		p1=new Panel();
		p1.setLayout(null);
		add(p1);
		p1.reshape(0,0,400,400);
		
		p1.add(starttwo);
		p1.add(revcomp);
		p1.add(info);
		p1.add(startserver);
		p1.add(ip);
		p1.add(startclient);
		
		// The network controls start hidden and only main shows them, so the applet offers just
		// the two local modes.
		startserver.hide();
		info.hide();
		ip.hide();
		startclient.hide();
		
		info.reshape(10,100,380,27);
		startserver.reshape(10,130,380,27);
		ip.reshape(10,160,380,27);
		startclient.reshape(10,190,380,27);
		starttwo.reshape(10,40,380,27);
		revcomp.reshape(10,70,380,27);
		
		show();    		
		requestFocus();
		t=new Thread(this);
		t.start();
	}

	public void run()
	{
		while (running)
		{
			try
			{
				Thread.sleep(100);
				// Each flag is cleared before its work runs, so one click starts at most one game
				// even when the loop comes round again.
				if (starttwob)
				{
					starttwob=false;					
					asr=new AstroReversi2();
					p1.hide();
					add(asr);					
					asr.reshape(0,0,640,480);
					requestFocus();
				}	
				if (startrevcomp)
				{
					startrevcomp=false;					
					p1.hide();
					asrc=new AstroReversiComp();
					add(asrc);					
					asrc.reshape(0,0,640,480);
					requestFocus();
				}	
				if (startserverb)
				{
					startserverb=false;					
					new AstroReversiServer();
					info.setText("wait for second player");
				}	
				if (startclientb)
				{
					startclientb=false;					
					new AstroReversiClient(ip.getText());
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace(System.out);
			}
		}	
	}

	public static void main(String args[])
	{
		Frame f=new Frame("AstroReversi")
		{
			public boolean handleEvent(Event evt)
			{
				// The && short-circuits, so only window-close events reach the applet's handler,
				// which exits the program; every other frame event is left unhandled here.
				return evt.id==Event.WINDOW_DESTROY&&app2.handleEvent(evt);
			}
		};
		AstroReversi a=new AstroReversi();
		f.add(a);
		a.init();
		a.info.show();
		a.startserver.show();
		a.ip.show();
		a.startclient.show();
		try
		{
			// If the local address can't be looked up, the exception is swallowed and the field
			// keeps its default text.
			a.info.setText("your ip: "+java.net.InetAddress.getLocalHost().getHostAddress());
		}
		catch (Exception e)
		{
		}
		f.pack();
		f.show();
		a.start();
	}

	public boolean handleEvent(Event evt)
	{
		if (evt.id==Event.WINDOW_DESTROY)
			System.exit(0);

		if (evt.id==Event.ACTION_EVENT)
		{
			if (evt.target==starttwo)
			 starttwob=true;			 
			if (evt.target==revcomp)
			 startrevcomp=true;			 
			if (evt.target==startserver)
			 startserverb=true;			 
			if (evt.target==startclient)
			 startclientb=true;			
		}
		if (evt.id==Event.KEY_PRESS||evt.id==Event.KEY_ACTION)
		{
			if (asr!=null) asr.process(evt.key);
			if (asrc!=null) asrc.process(evt.key);
		}
		if (evt.id==Event.MOUSE_DOWN)
		{
			// Mouse coordinates are passed in applet space; the game panels sit at 0,0, so their
			// own offsets apply unchanged.
			if (asr!=null) asr.mprocess(evt.x,evt.y);
			if (asrc!=null) asrc.mprocess(evt.x,evt.y);
		}
		return false;
	}

}
