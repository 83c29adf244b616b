/*
 * Fills an implicit list from the "HAIDAOMeesage" record store entries of type 1 and opens a
 * message when a row is selected. loadMessages is static and works only through the static
 * instance field, so the constructor must set instance before calling it. After that, it can be
 * called again to refresh the list. Each entry's key is stored in messageKeys at the same position
 * as its list row.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import midlet.HaiDaoCaiPiao;

public final class MessageListScreen extends List implements CommandListener {
   private Display display = HaiDaoCaiPiao.display;
   private Displayable returnScreen;
   private static final Command backCommand = new Command("返回", Command.BACK, 1);
   private String[] messageKeys;
   private static MessageListScreen instance;

   public MessageListScreen(Displayable returnScreen) {
      super("消息列表", List.IMPLICIT);
      this.display.setCurrent(this);
      this.returnScreen = returnScreen;
      this.addCommand(backCommand);
      this.setCommandListener(this);
      // loadMessages works on this static field, so setting it after the call would leave the list
      // unfilled.
      instance = this;
      loadMessages();
   }

   public static void loadMessages() {
      try {
         KeyValue[] entries = RecordStoreUtil.readAllByType("HAIDAOMeesage", 1);
         // The icon is loaded before deleteAll, so if loading fails with an IOException, the old
         // rows stay on screen.
         Image newIcon = Image.createImage("/resource/new.png");
         instance.deleteAll();
         if (entries != null && entries.length > 0) {
            instance.messageKeys = new String[entries.length];

            for(int index = 0; index < entries.length; ++index) {
               // The record key is kept to open the message; the value carries the read flag and
               // the title.
               instance.messageKeys[index] = entries[index].getKey();
               // unread messages start with "N"; the title runs up to "$"
               if (entries[index].getValue().startsWith("N")) {
                  instance.append(entries[index].getValue().substring(1, entries[index].getValue().indexOf("$")), newIcon);
               } else {
                  // Read messages get no icon; only their title is shown.
                  instance.append(entries[index].getValue().substring(1, entries[index].getValue().indexOf("$")), null);
               }
            }
         }
      } catch (IOException e) {
         return;
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      // An implicit list sends SELECT_COMMAND when the user picks a row.
      if (command == List.SELECT_COMMAND) {
         int selectedIndex = this.getSelectedIndex();
         // List index matches messageKeys index because both are filled in the same loop.
         new MessageDetailForm(this, this.messageKeys[selectedIndex]);
      } else if (command == backCommand) {
         this.display.setCurrent(this.returnScreen);
      }

   }
}
