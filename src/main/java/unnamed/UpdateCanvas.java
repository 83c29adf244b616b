/*
 * Runs a server update behind a waiting screen that shows animation frames and a status line. A
 * single shared instance is created through getInstance, and its constructor starts a
 * DataLoadThread and a RefreshThread. The static state (1 while updating, 2 once set to done)
 * selects the status text in paint. runUpdate registers the user if needed, sends a PAY check,
 * then an UPD request carrying the first stored key of each of the four draw stores. applyCommands
 * writes the returned IMP, ADD and ALT commands into the record stores, and fetchNewMessages then
 * syncs the message store. The static helpers at the end give other classes in the package access
 * to the private fields.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.HaiDaoCaiPiao;
import midlet.MainMenu;

// 定义与服务器更新数据的画布
public final class UpdateCanvas extends Canvas implements CommandListener {

	// 用于存储显示设备显示对象实例
	private Display display;
	// 固定命令"返回"
	private static final Command backCommand = new Command("返回",Command.BACK, 1);
	// 旋转动画的帧索引
	private int frame = 0;
	// 定义状态
	private static int state =0;
	// 等待动画的帧图片
	private Image[] frameImages = new Image[11];

	// 显示前存储显示信息,返回时用
	private Displayable returnTo;
	// 是否是初始化更新数据
	private boolean initialLoad;
	// 调用服务类
	private ServerClient client = new ServerClient();
    
	/**
	 * Shared by getInstance, resetInstance, clearInstance and getCurrentInstance. While it is
	 * non-null, getInstance reuses it instead of starting a new update.
	 */
	private static UpdateCanvas instance;
    // 清除单例
    public static void resetInstance(){
    	instance= null;
    }
	// 获取单例，initial为真时重新显示
	public static UpdateCanvas getInstance(Displayable d,boolean initial) {
		// Only the first call constructs, which loads the images and starts the threads. A later
		// call with initial true just shows the existing canvas again with the new return screen.
		// With initial false it returns the instance unchanged.
		if (instance==null){
			instance = new UpdateCanvas(d,initial);
		}else{
			if(initial){
				instance.returnTo= d;
				instance.display= HaiDaoCaiPiao.display;
				instance.display.setCurrent(instance);
				instance.returnTo = d;
				instance.addCommand(backCommand);
				instance.setCommandListener(instance);
			}
		}
		return instance;
	}
	/**
	 * Set to false in paint once the success text has been drawn. isRunning exposes it.
	 */
	private boolean running=true;
	// 构造函数
	private UpdateCanvas(Displayable d,boolean initial) {
		// 首次显示时设置屏幕和命令
		if(initial){
			// Only an initial construction shows the canvas and adds Back. Constructing with
			// initial false still loads images and starts the update, but leaves the display as it
			// is.
			this.state=0;
			this.initialLoad = initial;		
			this.returnTo = d;// 返回
			this.display = HaiDaoCaiPiao.display;// 获取显示
			// 显示当前信息
			display.setCurrent(this);
			this.returnTo = d;
			// 设置命令
			addCommand(backCommand);
			setCommandListener(this);
		}
		// 加载图片
		for (int i = 0; i < frameImages.length; i++) 
		{
			try{				
					// Loads "/resource/wait1.png" through "/resource/wait11.png". A failed load
					// leaves that slot null and is ignored.
					frameImages[i] = Image.createImage(new StringBuffer().append(
																		"/resource/wait")
				            							.append(String.valueOf(i + 1)).append(".png").toString());
			}catch(Exception e)
			{}
		}
		// 加载数据
		instance = this;
		// instance is assigned before the threads start, so getCurrentInstance already returns
		// this canvas when they run.
		startLoading();
		// 进入动画
		new RefreshThread(this).start();	
	}
    
	protected final void paint(Graphics g) {
		g.setColor(0xFEE6DE);
		g.fillRect(0, 0, getWidth(), getHeight());
		try{
			g.setColor(0);
			// A null frame image, or a frame index past 10, throws here. The catch then leaves
			// only the background painted.
			Image img = frameImages[frame];
			int x = (getWidth() - img.getWidth()) / 2;
			int y = (getHeight() - img.getHeight()) / 2 - 20;
			g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
			String text;
			if(state==1){
				text="数据更新中，请稍候...";
				g.drawString(text, (getWidth() - g.getFont().stringWidth(text)) / 2,
							y+ (img.getHeight() + 5),
							Graphics.TOP | Graphics.LEFT);			
			}else if(state==2){
				text="更新成功!";
				g.drawString(text, (getWidth() - g.getFont().stringWidth(text)) / 2,
								y+ (img.getHeight() + 5),
								Graphics.TOP | Graphics.LEFT);	
				// Painting the success text is what clears running.
				running=false;
			}	
		}catch(Exception e){}
		
	}
	
	/**
	 * The response is '&'-separated. Each command is "IMP-", "ADD-" or "ALT-" followed by a
	 * four-character game tag (C3D@, S3D@, SSQ@, QLC@) and ';'-separated entries. Each command has
	 * its own try, so a failing command does not stop the ones after it.
	 */
	private void applyCommands(String response)
	{
		String[] commands=LotteryUtil.split(response, "&");
		for(int x=0;x<commands.length;x++){
			String command=commands[x];
			if(command.startsWith("IMP-"))
			{//导入
				command=command.substring(4);
				try{
				if(command.startsWith("C3D@"))
				{ 
					 // Example: "IMP-C3D@a;b" leaves "C3D@a;b", and the entries a and b are passed
					 // to saveAll for store HAIDAOC3D.
					 String[] values=LotteryUtil.split(command.substring(4),";");
					 RecordStoreUtil.saveAll(values,"HAIDAOC3D");
				}else if(command.startsWith("S3D@")){
					 String[] values=LotteryUtil.split(command.substring(4),";");
					 RecordStoreUtil.saveAll(values,"HAIDAO3DSHIJI");
				}else if(command.startsWith("SSQ@"))
				{
					 String[] values=LotteryUtil.split(command.substring(4),";");
					 RecordStoreUtil.saveAll(values,"HAIDAOSSQ");
				}else if(command.startsWith("QLC@"))
				{
					 String[] values=LotteryUtil.split(command.substring(4),";");
					 RecordStoreUtil.saveAll(values,"HAIDAOQLC");
				}
				}catch(Exception ex){}
			}
			else if(command.startsWith("ADD-"))
			{//新增
				command=command.substring(4);
				// command still starts with the game tag, which the if-tests below check, while
				// values are taken from after the tag.
				String[] values=LotteryUtil.split(command.substring(4),";");
				try{				
					// For ADD, each entry that is appended pushes out the oldest draw of that game, so
					// the store keeps its fixed number of records.
					for(int c=0;c<values.length;c++)
					{
						if(command.startsWith("C3D@"))
						{
							if(RecordStoreUtil.appendEntry(values[c],"HAIDAOC3D"))
							{
								RecordStoreUtil.removeFirst("HAIDAOC3D");						
							}
						}
						if(command.startsWith("S3D@"))
						{
							 if(RecordStoreUtil.appendEntry(values[c],"HAIDAO3DSHIJI"))
							{
								RecordStoreUtil.removeFirst("HAIDAO3DSHIJI");
							}
						}
						if(command.startsWith("SSQ@"))
						{
							  if(RecordStoreUtil.appendEntry(values[c],"HAIDAOSSQ"))
							{
								RecordStoreUtil.removeFirst("HAIDAOSSQ");
							}
						}
						if(command.startsWith("QLC@"))
						{
							if(RecordStoreUtil.appendEntry(values[c],"HAIDAOQLC"))
							{
								RecordStoreUtil.removeFirst("HAIDAOQLC");
							}					
						}
					}
				}catch(Exception ex){}
								
			}
			else if(command.startsWith("ALT-"))
			{//update
				command=command.substring(4);
				String[] values=LotteryUtil.split(command.substring(4),";");
				try{
					for(int c=0;c<values.length;c++)
					{
						if(command.startsWith("C3D@"))
						{
							 // Each ALT entry is split as a 7-character key, one skipped separator
							 // character and the rest as the new value. For example, "1234567:890"
							 // updates key "1234567" to "890".
							 RecordStoreUtil.updateEntry(values[c].substring(0,7),values[c].substring(8),"HAIDAOC3D");
						}
						if(command.startsWith("S3D@"))
						{
							 RecordStoreUtil.updateEntry(values[c].substring(0,7),values[c].substring(8),"HAIDAO3DSHIJI");
						}
						if(command.startsWith("SSQ@"))
						{
							  RecordStoreUtil.updateEntry(values[c].substring(0,7),values[c].substring(8),"HAIDAOSSQ");
						}
						if(command.startsWith("QLC@"))
						{
						     RecordStoreUtil.updateEntry(values[c].substring(0,7),values[c].substring(8),"HAIDAOQLC");
						}
				}}catch(Exception ex){}		
			}			 	
		}
	}
	/**
	 * The input is a '^'-separated list of "id:title" items. New ids are stored as "id:N" followed
	 * by the title. Ids whose title does not start with '*' are sent back in one "RNE:" request.
	 * Example: "7:Hi^8:*X" stores "7:NHi" and "8:N*X" if they are absent, then sends "RNE:7".
	 */
	private void processMessages(String response){
		try{
			String[] responses=LotteryUtil.split(response, "^");
			String ids="";
			for(int x=0;x<responses.length;x++)
			{
				String messageId=responses[x].substring(0, responses[x].indexOf(":"));
				String title=responses[x].substring(responses[x].indexOf(":") + 1);
				if(!title.startsWith("*")){
					ids+=messageId+",";
				}
				KeyValue existing=RecordStoreUtil.findEntry(messageId, "HAIDAOMeesage");
				if(existing==null){
					RecordStoreUtil.appendEntry(responses[x].substring(0,responses[x].indexOf(":") + 1)+"N"+responses[x].substring(responses[x].indexOf(":") + 1), "HAIDAOMeesage");	
				}
			}
			if(!ids.equals("")){
				ids=ids.substring(0,ids.length()-1);
				String command ="RNE:"+ids;
				try
				{
					 this.client.requestData(command);
				}catch (Exception e)
		        {
		         }
			}
			// Runs after the stores are written, whether or not an RNE request was sent.
			MainMenu.refreshInboxLabel();
		}catch(Exception ex){}
	}
	private void fetchNewMessages()
	{
		try
		{
			String command ="";
			KeyValue[] values =RecordStoreUtil.readAll("HAIDAOMeesage");
			String ids="";
			if(values!=null){
				for(int x=0;x<values.length;x++)
				{
					ids+=values[x].getKey()+",";
				}
			}
			// Example: stored keys 3 and 5 give "NEW:3,5". An empty store gives "NEW:".
			if(ids.endsWith(",")){ids=ids.substring(0,ids.length()-1);}
			command ="NEW:"+ids;
			String retValue = this.client.requestData(command);
			if(!retValue.equals(""))
			{
				// The first four characters of a non-empty reply are dropped, and the rest is
				// handled as the message list.
				String response=retValue.substring(4);
				this.processMessages(response);
			}
		}
		catch (Exception e)
        {
         }
	}
	
	// 开始更新
	public final synchronized void runUpdate() throws Exception {
		// synchronized keeps two update threads from interleaving their store writes on the same
		// canvas. Errors from the draw-data step are wrapped twice, so callers see both message
		// prefixes.
		try{		
			// 验证用户有效性
			UserRegistration reg;
			String username = UserInfo.getUserName();
			if (username == null) {
				reg = new UserRegistration();
				reg.registerUser();
			}
			////获取服务器更新授权
			KeyValue payrc = RecordStoreUtil.findEntry("PAY","HAIDAOSOFTINFO");
			// The PAY check runs only when a PAY entry exists. A "DUE-" reply replaces the DUE
			// entry with the returned text and deletes PAY, so the check is not sent again.
			if (payrc != null)
			{
				 String cmd ="PAY:"+payrc.getValue();
				 ServerClient client = new ServerClient();
				 String response = client.requestData(cmd);
				 if(response.startsWith("DUE-"))
				 {
			       
			        reg=new UserRegistration();
			        String date=response.substring(4);
			        RecordStoreUtil.removeEntry("DUE", "HAIDAOSOFTINFO");
			        RecordStoreUtil.appendEntry("DUE:"+date, "HAIDAOSOFTINFO");
			        RecordStoreUtil.removeEntry("PAY", "HAIDAOSOFTINFO");	
				 }
			}
			// 更新开奖数据
			try{
				KeyValue rec;
		    	// A store with no records contributes an empty key. For example, an empty S3D
		    	// store gives "UPD:C3D=k&S3D=&SSQ=k&QLC=k".
		    	String c3dIssue="";String shijiIssue="";String ssqIssue="";String qlcIssue="";
		      	rec=RecordStoreUtil.readFirst("HAIDAOC3D");
		        if(rec==null){c3dIssue="";}else{c3dIssue=rec.getKey();}
		    	rec=RecordStoreUtil.readFirst("HAIDAO3DSHIJI");
		    	if(rec==null){shijiIssue="";}else{shijiIssue=rec.getKey();}
		        rec=RecordStoreUtil.readFirst("HAIDAOSSQ");
		        if(rec==null){ssqIssue="";}else{ssqIssue=rec.getKey();}
		    	rec=RecordStoreUtil.readFirst("HAIDAOQLC");
		    	if(rec==null){qlcIssue="";}else{qlcIssue=rec.getKey();}
		        String command ="UPD:"+"C3D="+c3dIssue+"&" +"S3D="+shijiIssue+"&"
		      					+"SSQ="+ssqIssue+"&" +"QLC="+qlcIssue;
		        String response = client.requestData(command);
		        if(!response.equals("")){applyCommands(response);}
			}catch(Exception ex){throw new Exception("更新开奖信息失败:"+ ex.getMessage());}
			// fetchNewMessages catches its own errors, so a message failure does not fail the
			// update.
			this.fetchNewMessages();
			}
			catch (Exception e)
			{
				throw new Exception("更新失败,"+e.getMessage());
			}
		}
    
    // 启动加载数据的动画
    private void startLoading() 
    {
       // 使用线程加载数据  
    	new DataLoadThread(this).start();
    	// state is set to 1 right after the thread starts, which switches paint to the "updating"
    	// text.
    	state=1;
    }
    // 处理显示之上的命令事件
	public final void commandAction(Command c, Displayable displayable) {
		if (c == backCommand) {
			// 返回
			HaiDaoCaiPiao.display.setCurrent(returnTo);
		}

	}
    
	/**
	 * These package-level accessors read or change this canvas's private fields and the static
	 * state or instance.
	 */
	static boolean isRunning(UpdateCanvas canvas) {
		return canvas.running;
	}

	static int getFrame(UpdateCanvas canvas) {
		return canvas.frame;
	}

	/**
	 * value is not used. frame is always reset to 0, and 0 is returned.
	 */
	static int resetFrame(UpdateCanvas canvas,int value) {
		canvas.frame=0;
		return 0;
	}

	static int nextFrame(UpdateCanvas canvas) {
		return canvas.frame++;
	}

	/**
	 * The argument is not used. The shared state is set to 2, which makes paint show the success
	 * text.
	 */
	static int setDoneState(int doneState) {
		state=2;
		return 2;
	}

	/**
	 * Clears the shared instance so that the next getInstance call builds and starts a new update.
	 */
	static UpdateCanvas clearInstance(UpdateCanvas canvas) {
		instance=null;
		return null;
	}
	
	static UpdateCanvas getCurrentInstance() {
		return instance;
	}
	
	static boolean isInitialLoad(UpdateCanvas canvas) {
		return canvas.initialLoad;
	}

	static Display getDisplay(UpdateCanvas canvas) {
		return canvas.display;
	}
	
	static void restartLoading(UpdateCanvas canvas) {
		canvas.startLoading();
	}
	
	static Displayable getReturnTo(UpdateCanvas canvas) {
		return canvas.returnTo;
	}
}
