/*
 * Drives the LCDUI forms for an SMS exchange and listens for a reply on local port 5000. When the
 * user confirms the prompt form, an SmsSendThread sends the message in smsArgs and, if the midlet
 * is ready, calls openConnection. A message arriving on that connection starts run on a new
 * thread, which checks the text for validateCode and reports success or failure to the midlet.
 * commandAction routes each form's commands: back on the error form asks whether to retry, OK on
 * the prompt sends again, and back on the info form restores currentScreen and closes the
 * connection. Callers set smsArgs, validateCode and currentScreen before a send.
 */
package unnamed;

import com.cv.sms.SmsApiMIDlet;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class SmsScreenController
    implements CommandListener, Runnable, MessageListener
{

   public Display display;
   public SmsApiMIDlet midlet;
   private MessageConnection connection;
   public String port;
   public String address;
   private Form infoForm;
   private Form resultForm;
   private Form errorForm;
   public String[] smsArgs;
   /**
    * How many times SmsSendThread calls sendSms; 1 sends once and 0 sends nothing.
    */
   public int retryCount;
   private Form promptForm;
   private Message incomingMessage;
   private Command okCommand;
   private Command backCommand;
   /**
    * The screen that resetToCurrent shows again once the SMS forms are dropped.
    */
   public Displayable currentScreen;
   /**
    * A reply counts as success only if its text contains this code; null or empty always fails.
    */
   public String validateCode;

   public SmsScreenController(SmsApiMIDlet midlet)
   {
       retryCount = 1;
       this.midlet = midlet;
       display = Display.getDisplay(midlet);
       port = ":5000";
       // A WMA address with no host opens a server connection that receives messages sent to port
       // 5000.
       address = "sms://" + port;
       okCommand = new Command("确定", Command.OK, 1);
       backCommand = new Command("返回", Command.BACK, 1);
   }

   public final void openConnection()
   {
       try
       {
           // Closes any earlier connection first, so only one connection with this listener is
           // open at a time.
           if(connection != null)
               closeConnection();
           connection = (MessageConnection)Connector.open(address);
           connection.setMessageListener(this);
       }
       catch(Exception exception)
       {
           exception.printStackTrace();
       }
   }

   public final void closeConnection()
   {
       if(connection != null)
       {
           try
           {
               connection.close();
           }
           catch(Exception exception)
           {
               exception.printStackTrace();
           }
           // Cleared even when close throws, so the next openConnection starts fresh.
           connection = null;
       }
   }

   public final void notifyIncomingMessage(MessageConnection messageconnection)
   {
       // Notifications from other connections are ignored; the blocking receive runs on a new
       // thread so this callback returns at once.
       if(messageconnection == connection)
       {
           System.out.println("Get Receive Msg!");
           (new Thread(this)).start();
       }
   }

   public final void run()
   {
       try
       {
           // Blocks until a message is available; a non-text message reports nothing, and any
           // exception reports failure code 3.
           incomingMessage = connection.receive();
           if(incomingMessage != null && (incomingMessage instanceof TextMessage))
           {
               String payload = ((TextMessage)incomingMessage).getPayloadText();
               // All four conditions must hold for success; if any fails, failure code 4 is
               // reported.
               if(payload != null && validateCode != null
                   && validateCode.length() > 0
                   && payload.indexOf(validateCode) >= 0
                   && SmsApiMIDlet.isSupported())
               {
                   System.out.println("Right ValidateCode!");
                   midlet.showSuccess(1);
               }
               else
               {
                   System.out.println("Wrong ValidateCode!");
                   midlet.showFailure(4);
               }
           }
       }
       catch(Exception exception)
       {
           exception.printStackTrace();
           midlet.showFailure(3);
       }
   }

   public final void showError(String text)
   {
       // Each show method drops its old form and builds a new one, so only the latest instance
       // matches in commandAction.
       if(errorForm != null)
       {
           errorForm = null;
           System.gc();
       }
       errorForm = new Form("错误");
       errorForm.append(text);
       errorForm.addCommand(backCommand);
       errorForm.setCommandListener(this);
       display.setCurrent(errorForm);
   }

   private void showPrompt(String text)
   {
       if(promptForm != null)
       {
           promptForm = null;
           System.gc();
       }
       promptForm = new Form("提示");
       promptForm.append(text);
       // The prompt alone carries OK as well as back, since OK is what starts a resend.
       promptForm.addCommand(okCommand);
       promptForm.addCommand(backCommand);
       promptForm.setCommandListener(this);
       display.setCurrent(promptForm);
   }

   public final void showInfo(String text)
   {
       if(infoForm != null)
       {
           infoForm = null;
           System.gc();
       }
       infoForm = new Form("提示");
       infoForm.append(text);
       infoForm.addCommand(backCommand);
       infoForm.setCommandListener(this);
       display.setCurrent(infoForm);
   }

   public final void commandAction(Command command, Displayable displayable)
   {
       // Matches the displayable against the current form fields; after clearForms none match, so
       // commands from other screens do nothing.
       if(displayable.equals(promptForm))
       {
           if(command.equals(okCommand))
           {
               (new SmsSendThread(this)).start();
           } else
           {
               midlet.activate();
           }
           return;
       }
       if(displayable.equals(errorForm))
       {
           if(command.equals(backCommand))
           {
               // Back on an error does not leave; it offers "Retry once?", whose OK starts a new
               // SmsSendThread.
               showPrompt("是否重试一次？");
           }
           return;
       }
       if(displayable.equals(resultForm))
       {
           if(command.equals(backCommand))
           {
               midlet.resetSession();
           }
           return;
       }
       if(displayable.equals(infoForm))
       {
           if(command.equals(backCommand))
           {
               resetToCurrent(true);
           }
           return;
       } else
       {
           return;
       }
   }

   private void clearForms()
   {
       resultForm = null;
       errorForm = null;
       promptForm = null;
       infoForm = null;
       System.gc();
   }

   /**
    * Closes the connection only when asked, shows currentScreen again, then nulls every form so
    * late commands from them are ignored.
    */
   public final void resetToCurrent(boolean disconnect)
   {
       if(disconnect)
       {
           closeConnection();
       }
       display.setCurrent(currentScreen);
       clearForms();
   }
}
