/*
 * Loads an ad from a server and reports on it. Each onTick builds a URL with AdRequestBuilder,
 * reads the JSON reply, downloads the ad image, stores the ad in instance fields, hands it to
 * InputDispatcher.instance for display and sends a view report on a new thread. getInterval
 * returns tickInterval, and shouldRun is true only after startClient has set started and
 * InputDispatcher.instance exists and is ready. openAdUrl handles a click on the stored ad, while
 * static members hold the write-once app ID and secret and the lazily cached platform and device
 * IDs.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

import org.json.JSONObject;

public final class HttpClient extends PausableTask
{
	private static int tickInterval = 30000;
	static int bufferSize = 200;
	/**
	 * One 128-byte buffer is shared by loadImage and onTick for every read.
	 */
	static final byte[] buffer = new byte[128];

	static HttpClient instance;

	static boolean started = false;

	private static String appId;

	static String appSecret;
	static boolean simulatorFlag = false;

	private static String platform;

	private static String deviceId;
	private String adTitle;

	private String adUrl;

	private Image adImage;

	private int adType;

	String adId;
	String adDetailText;

	AdRequestBuilder urlProvider = new AdRequestBuilder();


	/**
	 * adReady is set when an ad is stored and cleared once its view report has started. loading is
	 * cleared with each new ad and set by openAdUrl, so while it stays true, further clicks go
	 * straight to clickHandled.
	 */
	volatile boolean adReady;

	volatile boolean loading;

	private boolean platformChecked = false;

	private boolean platformIsSimulator;

	HttpClient() {
	}

	/**
	 * This is write-once: after a non-null ID is stored, every further call throws, even with the
	 * same value. Storing null leaves it unset, so a later call can still set it.
	 */
	public static final void setAppId(String appId){
		if (HttpClient.appId == null){
			HttpClient.appId = appId;
			return;
		}
		throw new IllegalArgumentException("the appID has been seted!");
	}

	public static final String getAppId(){
		return appId;
	}
	public static final void setAppSecret(String appSecret){
		if (HttpClient.appSecret == null){
			HttpClient.appSecret = appSecret;
			return;
		}
		throw new IllegalArgumentException("the appSecret has been seted!");
	}

	/**
	 * Reads the platform property once and caches the answer. The lower-cased name counts as a
	 * simulator when it is exactly "sunmicrosystems_wtk" or "j2me", or ends with "javasdk"; for
	 * example, "SunMicrosystems_wtk" gives true.
	 */
	final boolean isSimulator(){
		if (!this.platformChecked) {
			this.platformChecked = true;
			String platformName = System.getProperty("microedition.platform").toLowerCase();

			if (platformName.equals("sunmicrosystems_wtk") || platformName.endsWith("javasdk")
					|| platformName.equals("j2me")) {
				this.platformIsSimulator = true;
			}else {
				this.platformIsSimulator = false;
			}
		}
		return this.platformIsSimulator;
	}


	/**
	 * Each call resumes the task and starts the dispatcher again; only the HttpClient and
	 * InputDispatcher objects are created just once.
	 */
	public static final void startClient(){
		started = true;
		if (instance == null){
			instance = new HttpClient();
		}
		instance.resumeTask();
		if (InputDispatcher.instance == null){
			InputDispatcher.instance = new InputDispatcher(null);
		}
		InputDispatcher.instance.start();
	}

	final void openAdUrl(HostCallback callback){
		// platformRequest returns true when the MIDlet must exit before the request can be served.
		// That flag goes to clickHandled directly when a report is already under way.
		boolean mustExit = false;
		try {
			mustExit = callback.getMidlet().platformRequest(adUrl);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
		if (!this.loading) {
			this.loading = true;

			sendReportAsync("1", callback, mustExit);
		}else
			callback.clickHandled(mustExit);

	}

	/**
	 * The report runs on its own thread so the caller does not wait on the network; callback is
	 * null for the view report sent from onTick.
	 */
	private void sendReportAsync(String clickType, HostCallback callback, boolean mustExit){
		new Thread(new HttpFetchTask(this, clickType, callback,mustExit)).start();
	}


	static final String getPlatform(){
		if (platform == null){
			platform = System.getProperty("microedition.platform");
		}
		return platform;
	}


	/**
	 * Resolves the ID once per run, and a stored string wins. Otherwise it takes the MD5 hex of
	 * the Bluetooth local-device ID, current time and platform, or of time and platform alone when
	 * the Bluetooth class is absent or any step throws, and stores the result for later runs.
	 */
	static final String getDeviceId(){
		if (deviceId == null)
		{
			String storedId = GradientUtil.readStoredString();

			if (storedId == null)
			{
				String source;
				try
				{

					Class.forName("javax.bluetooth.LocalDevice");
					DeviceIdProvider idProvider = new DeviceIdProvider();
					String localId = idProvider.getDeviceId();

					String time = String.valueOf(System.currentTimeMillis());

					String platformName = getPlatform();
					source = localId + time + platformName;
				}
				catch (Exception e)
				{
					e.printStackTrace();
					String time = String
							.valueOf(System.currentTimeMillis());

					String platformName = getPlatform();
					source = time + platformName;
				}

				deviceId = Md5Digest.getInstance().md5Hex(source);
				GradientUtil.writeStoredString(
						deviceId);
			} else {
				deviceId = storedId;
			}
		}
		return deviceId;
	}


	/**
	 * Expects InputDispatcher.instance to exist, as startClient ensures; with no host callback,
	 * the error is dropped.
	 */
	static void reportError(int code, String errMsg)
	{
		HostCallback callback;
		if ((callback = InputDispatcher.instance.getHostCallback()) != null)
			callback.showMessage(code, errMsg);
	}

	/**
	 * The stream and connection are closed before decoding; Image.createImage throws on bytes it
	 * cannot decode, and onTick catches that along with everything else.
	 */
	private static Image loadImage(String imgUrl) throws IOException {
		Image img = null;
		HttpConnection hc = null;
		InputStream in = null;
		ByteArrayOutputStream output = null;
		try {
			hc = (HttpConnection) Connector.open(imgUrl);
			hc.setRequestMethod("GET");
			in = hc.openInputStream();
			int length = 0;
			output = new ByteArrayOutputStream();
			while ((length = in.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, length);
			}
		} finally {
			// Closed when the download fails too.
			if (in != null) {
				in.close();
			}
			if (hc != null) {
				hc.close();
			}
		}
		byte[] localByte = output.toByteArray();
		output.close();

		if (localByte != null) {
			img = Image.createImage(localByte, 0, localByte.length);
		}

		return img;
	}

	/**
	 * Any failure before the ad fields are assigned, whether bad URL, network error, bad JSON,
	 * missing key or failed image download, is printed and leaves the previous ad and flags
	 * unchanged. The reply is read as result{code,msg} plus, for a code of 0 or more,
	 * data{aid,text,url,img,sd,type}.
	 */
	final void onTick(long time) {
		HttpConnection httpConn = null;
		InputStream in = null;
		ByteArrayOutputStream bout = null;
		byte[] localByte = null;
		String url = null;
		try {
			url = this.urlProvider.buildRequestUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed or empty URL skips the request, so localByte stays null and the parse below is
		// skipped too.
		if ((url != null) && (url.length() > 0)) {
			try {
				// true requests timeout exceptions.
				httpConn = (HttpConnection)Connector.open(url, Connector.READ_WRITE, true);
				httpConn.setRequestMethod("GET");
				in = httpConn.openInputStream();
				int length = 0;
				bout = new ByteArrayOutputStream();
				while ((length = in.read(buffer, 0, buffer.length)) != -1) {
					bout.write(buffer, 0, length);
				}
				localByte = bout.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (bout != null)
						bout.close();
					if (in != null)
						in.close();
					if (httpConn != null)
						httpConn.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if ((localByte != null) && (localByte.length > 0))
			try
			{
				String jsonString = new String(localByte, "UTF-8");


				JSONObject jsonResult = new JSONObject(jsonString);
				JSONObject resultObj = jsonResult.getJSONObject("result");
				int resultCode = resultObj.getInt("code");
				String msg = resultObj.getString("msg");
				Image image = null;
				// A negative code, for example -1, skips the data block and passes code and msg to
				// reportError.
				if (resultCode >= 0) {
					JSONObject dataObj = jsonResult.getJSONObject("data");
					String aid = dataObj.getString("aid");
					String title = dataObj.getString("text");
					String adUrl = dataObj.getString("url");
					String imageUrl = dataObj.getString("img");
					String detailText = dataObj.getString("sd");
					int adType = dataObj.getInt("type");
					if ((imageUrl != null) && (imageUrl.length() > 0)) {
						image = loadImage(imageUrl);
					}
					this.adReady = true;
					this.loading = false;
					this.adId = aid;
					this.adTitle = title;
					this.adUrl = adUrl;
					this.adDetailText = detailText;
					this.adImage = image;
					this.adType = adType;
					InputDispatcher dispatcher;
					if ((dispatcher = InputDispatcher.instance) != null) {
						// An empty title becomes null so showAd draws no text.
						if (this.adTitle != null )
							if	(this.adTitle.length()<=0) {
								this.adTitle = null;
							}

						// Types 1 and 3 show the image with its title and type 2 shows the image
						// alone; any other type shows nothing but is still reported below.
						switch (this.adType) {
						case 1:
							dispatcher.showAd(this.adImage, this.adTitle);
							break;
						case 2:
							dispatcher.showAd(this.adImage, null);
							break;
						case 3:
							dispatcher.showAd(this.adImage, this.adTitle);

						}
					}


					// Reports the shown ad with click type "0" right after showing, then clears
					// adReady.
					sendReportAsync("0", null, false);
					this.adReady = false;
				} else {
					reportError(resultCode, msg);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	final int getInterval() {
		return tickInterval;
	}

	final boolean shouldRun() {
		if ((!started) || (InputDispatcher.instance == null) || (!InputDispatcher.instance.ready))
			return false;
		return true;
	}

}
