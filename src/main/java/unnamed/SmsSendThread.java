/*
 * Sends the pending SMS on its own thread with the com.samsung.util SM and SMS classes, then waits
 * for a reply by opening the controller's listening connection if the midlet is ready.
 */
package unnamed;

import com.samsung.util.SM;
import com.samsung.util.SMS;

public final class SmsSendThread extends Thread
{

    private SmsScreenController controller;

    public SmsSendThread(SmsScreenController controller)
    {
        this.controller = controller;
    }

    public final void run()
    {
        // Nothing is sent unless both the validate code and the message arguments are set.
        if(controller.validateCode == null || controller.smsArgs == null)
            return;
        // Closes any old listening connection and restores the previous screen before sending.
        controller.resetToCurrent(true);
        try
        {
            // Sends retryCount times.
            for(int i = 0; i < controller.retryCount; i++)
                sendSms();

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        if (controller.midlet.ready) {
            	System.out.println("Start Receive Waitint...");
            	controller.openConnection();
        }
    }

    public final void sendSms()
    	throws Exception
    {
        System.out.println("begin send");
        SM sm = null;
    	
        try
        {
            sm = new SM();		
            String address = "";
            int scheme = controller.smsArgs[0].indexOf("sms://");
            if(scheme>=0)
                address = controller.smsArgs[0].substring("sms://".length());
            
            sm.setDestAddress(address);
            System.out.println("dest:" + controller.smsArgs[0]);
            sm.setData(controller.smsArgs[1]);
            System.out.println("text:" + controller.smsArgs[1]);
            SMS.send(sm);
        }
        catch(Exception exception)
        {
	    new Exception(exception.toString());
	    exception.printStackTrace();
        }
    }
}
