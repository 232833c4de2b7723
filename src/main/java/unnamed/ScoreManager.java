/*
 * Keeps a play score and an uploadable score in static fields, saving each as text through
 * RecordText under the keys "PlayScore" and "UpScore". setPlayScore stores the play score and
 * derives the upload score from it by the ratio from setScoreRatio, capped at 5000. startUpload
 * runs this object on a new thread, which turns the upload score into letters and sends it through
 * feeApi. On success it zeroes and saves both scores and has MenuScreens report and refresh. All
 * score state is static, so every instance shares it.
 */
package unnamed;

import com.cv.sms.SmsFeeApi;

/**
 * 积分管理工具类
 * <ul>
 *      <li>loadPlayScore()加载游戏积分</li>
 *      <li>loadUpScore()加载可以上传的积分</li>
 *      <li>setPlayScore(int)设置游戏分数</li>
 *      <li>startUpload()把可以上传的积分上传到服务器</li>
 * </ul>
 * 上传在一个单独的线程中进行, 避免阻塞UI线程.
 */
public final class ScoreManager
    implements Runnable
{
    /**
     * Replaced by each constructor call; run calls send on it, so a ScoreManager must be built
     * with a working SmsFeeApi before startUpload.
     */
    public static SmsFeeApi feeApi;
    public static String channelCode;
    public static String subscriberId;
	public static int playScore;
	public static int upScore;
	
	/**
	 * Both default to 1, so the upload score equals the play score until setScoreRatio is called.
	 */
	public static int scoreRatioNum;
	public static int scoreRatioDen;
	
	public static boolean uploadSucceeded;
	
	/**
	 * Non-null while an upload thread is running; run's finally block clears it through
	 * stopWorker.
	 */
	private volatile Thread uploadThread;
	
	static
	{
		uploadSucceeded = false;
		subscriberId = "";
		channelCode = "";
		feeApi = null; 
		scoreRatioNum = 1;
		scoreRatioDen = 1;
	}
	
	private static int scaleScore(int score)
    {
		// Multiplies before dividing and truncates, e.g. 250 * 2 / 3 = 166; a zero denominator
		// throws ArithmeticException, and a large product can wrap around int.
		return score * scoreRatioNum / scoreRatioDen;
    }
	
    public ScoreManager(SmsFeeApi feeApi)
    {
        ScoreManager.feeApi = feeApi;
    }
	
	public static void setScoreRatio(int num, int den)
	{
		scoreRatioNum = num;
		scoreRatioDen = den;
	}
	
	/**
	 * Called only after a send returns without error, so a failed upload leaves both stored scores
	 * intact for another try.
	 */
	private static void resetScores()
    {
        upScore = 0;
        playScore = 0;
        buildUpsMessage();
        savePlayScore();
        saveUpScore();    
    }
	
	/**
	 * 读取存储的游戏分数
	 * @return the saved play score
	 */
	public static int loadPlayScore()
	{
		String val = RecordText.readString("PlayScore");
		// A missing record is saved back as 0 so the next load finds it; stored text that is not
		// an integer makes parseInt throw NumberFormatException.
		if (val == null)
		{
			playScore = 0;
			savePlayScore();
		}
		else
		{
			playScore = Integer.parseInt(val);
		}

		
		return playScore;
	}
	
	/**
	 * Replaces each digit with one letter, with 0 and 9 both giving "g"; any other character, such
	 * as the '-' of a negative score, is dropped, so 1205 becomes "amgo".
	 */
	private static String toLetterCode(String num)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i=0;i<num.length();i++)
		{
			char c = num.charAt(i);
			
			switch (c)
			{
			case '0':
			case '9':
				buffer.append("g");
				break;
			case '1':
				buffer.append("a");
				break;
			case '2':
				buffer.append("m");
				break;
			case '3':
				buffer.append("e");
				break;
			case '4':
				buffer.append("p");
				break;
			case '5':
				buffer.append("o");
				break;
			case '6':
				buffer.append("i");
				break;
			case '7':
				buffer.append("n");
				break;
			case '8':
				buffer.append("s");
				break;				
			}
		}
		
		return buffer.toString();
	}
	
	/**
	 * 读取可以上传的分数
	 * @return the can upload score
	 */
	public static int loadUpScore()
	{
		String val = RecordText.readString("UpScore");
		if (val == null)
		{
			upScore = 0;
			saveUpScore();
		}
		else
		{
			upScore = Integer.parseInt(val);
		}
		return upScore;
	}
	
	private static void savePlayScore()
	{
		RecordText.writeString(String.valueOf(playScore), "PlayScore");
	}
	
	private static void saveUpScore()
	{
		RecordText.writeString(String.valueOf(upScore), "UpScore");
	}
	
	/**
	 * 设置新的游戏分数
	 * @param score the new play score
	 */
	public static void setPlayScore(int score)
	{
		playScore = score;
		savePlayScore();
		upScore = scaleScore(score); //按比例由游戏分数换算可上传的分数
        // The cap is applied after scaling: a play score of 8000 at ratio 3/4 gives 6000, stored
        // as 5000.
        if(upScore>5000)
            upScore=5000;
		saveUpScore();
		buildUpsMessage();
	}
	
	private static void buildUpsMessage()
	{
		StringBuffer message = new StringBuffer();
		message.append("544,").append(subscriberId).append(",1,").append(channelCode).append("UPS").append(toLetterCode(String.valueOf(upScore)));
	}
	
	private synchronized void stopWorker()
	{
		if (uploadThread != null)
		{
			uploadThread = null;	
		}

	}
	
	/**
	 * Success is marked only when feeApi.send returns without throwing; the finally block clears
	 * uploadThread on both paths, including the early return after a failure.
	 */
	public void run()
	{
		uploadSucceeded = false;
		
		try
		{
			String letterCode = toLetterCode(String.valueOf(upScore));
		    
            feeApi.send("0000", "UPS", letterCode,0);
			
            uploadSucceeded = true;
			
            resetScores();   
            MenuScreens.showUploadDone();
            MenuScreens.refreshScores();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			uploadSucceeded = false;
			MenuScreens.showUploadFailed();
			return;
		}
        finally
        {
            stopWorker();
        }
	}
	
	public boolean startUpload()
	{
        // An upload still running is not started again, so the points are sent once.
        if (uploadThread != null)
            return false;
        // The new thread runs this object's run(); uploadThread stays set until that run finishes.
        uploadThread = new Thread(this);
        uploadThread.start();     
		
		return uploadSucceeded;
	}
    
}
