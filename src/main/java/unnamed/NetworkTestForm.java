/*
 * Shows a screen that checks whether the device can reach the data server and reports each stage
 * in a running log. The constructor makes the form current and starts a WorkerThread given this
 * form. runNetworkTest gets a connection from openTestConnection, reads the reply and appends
 * progress and error lines to log. After each step it copies log into resultItem, so the text
 * grows on screen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import midlet.HaiDaoCaiPiao;

public final class NetworkTestForm extends Form implements CommandListener 
{
	private Display display;

	private Displayable returnScreen;

	private StringItem resultItem = new StringItem("", "");
	private static final Command backCommand = new Command("返回", Command.BACK, 1);

	/**
	 * Accumulated progress text; it is only ever appended to, and resultItem shows it whole.
	 */
	private String log = "";
	
	public NetworkTestForm(Displayable returnScreen)
	{
		super("网络测试");
		display = HaiDaoCaiPiao.display;
		display.setCurrent(this);
		this.returnScreen = returnScreen;

		this.append(resultItem);

		this.addCommand(backCommand);
		this.setCommandListener(this);
		new WorkerThread(this).start();
	}

	/**
	 * Opens a POST connection and sends the four-byte body 'Test', returning null if anything
	 * fails. The route depends on the NETTYPE entry in the HAIDAOSOFTINFO store. No entry, CMNET
	 * or OTHER use the direct URL, and any other value uses the proxied one.
	 */
	private static HttpConnection openTestConnection()
	{
		HttpConnection conn = null;
		try
		{
			KeyValue kvItem = RecordStoreUtil.findEntry("NETTYPE", "HAIDAOSOFTINFO");
			if (kvItem != null)
			{
				// networks other than CMNET/OTHER go through the gateway proxy
				if ((!kvItem.getValue().equals("CMNET")) &&
					(!kvItem.getValue().equals("OTHER")))
				{
					conn = (HttpConnection)Connector.open("http://10.0.0.172:80/DataProvider.aspx", 
						Connector.READ_WRITE,
						true);
					// The request goes to the proxy address, so this header carries the host name
					// the request is meant for.
					conn.setRequestProperty("X-Online-Host", "data.lottery.example");
				}
				else
				{
					conn = (HttpConnection)Connector.open("http://data.lottery.example/DataProvider.aspx?test=1",
						Connector.READ_WRITE,
						true);
				}
			}
			else
			{
				conn = (HttpConnection)Connector.open("http://data.lottery.example/DataProvider.aspx?test=1",
					Connector.READ_WRITE,
					true);
			}
			conn.setRequestMethod(HttpConnection.POST);
			OutputStream os = conn.openOutputStream();
			byte[] data = "Test".getBytes("UTF-8");
			os.write(data);
			os.close();
		}
		catch (Exception ex)
		{
			// A connection whose body was not sent is closed, and null returned.
			try
			{
				// If Connector.open itself failed, conn is still null here, and the resulting
				// exception is swallowed by the inner catch.
				conn.close();
			}
			catch (Exception e)
			{}
			conn = null;
		}

		return conn;
	}

	public final void runNetworkTest()
	{
		HttpConnection conn = null;
		DataInputStream is = null;
		try
		{
			log += "开始测试;\n";
			resultItem.setText(log);
			conn = openTestConnection();
			if (conn == null)
			{
				log += "网络连接失败!\n";
				resultItem.setText(log);
				return;
			}
			log += "数据发送成功;\n";
			resultItem.setText(log);
			int respCode = conn.getResponseCode();
			// Only a 200 reply is read; any other code is logged as a failure.
			if (respCode == HttpConnection.HTTP_OK)
			{
				log += "正在接收数据;\n";
				resultItem.setText(log);
				is = conn.openDataInputStream();

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				try
				{
					int value;
					// Reads one byte at a time into an in-memory buffer until the end of the
					// stream.
					while ((value = is.read()) != -1)
					{
						bos.write(value);
					}

					byte[] body = null;
					if (((body = bos.toByteArray()) != null))
					{
						String answer = new String(body, "UTF-8");
						// Only replies starting with 'MSG-' are logged, with those four characters
						// removed: 'MSG-OK' logs 'OK'.
						if (answer.startsWith("MSG-"))
						{
							log += answer.substring(4) + "\n";
							resultItem.setText(log);
						}
					}
				}
				catch (Exception e)
				{
					log += "测试失败:" + e.getMessage();
				}
			}
			else
			{
				log += "测试失败，错误代码：" + respCode + "\n";
			}
		}
		catch (Exception ex)
		{
			log += "测试异常：" + ex.getMessage() + "\n";
		}
		finally
		{
			try
			{
				// The final log is shown here so that messages added in the catch blocks also
				// appear. The connection and stream are then closed, and any error from closing is
				// ignored.
				resultItem.setText(log);
				if (conn != null)
				{
					conn.close();
				}
				if (is != null)
				{
					is.close();
				}
			}
			catch (Exception ex)
			{
			}
		}
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == backCommand)
		{
			display.setCurrent(returnScreen);
		}
	}
}
