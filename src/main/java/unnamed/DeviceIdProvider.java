package unnamed;

import java.util.Random;

import javax.bluetooth.LocalDevice;

public final class DeviceIdProvider {
   private LocalDevice localDevice;
   private Random random;

   protected DeviceIdProvider() {
   }

   /**
    * The first call tries the Bluetooth address. Later calls, or a Bluetooth failure, return a new
    * random number each time, so results differ between calls.
    */
   final String getDeviceId() {
      String id = null;
      if(this.localDevice == null) {
         try {
            this.localDevice = LocalDevice.getLocalDevice();
            id = this.localDevice.getBluetoothAddress();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if(id == null) {
         if(this.random == null) {
            this.random = new Random(System.currentTimeMillis());
         }

         id = (new StringBuffer()).append(this.random.nextLong()).append("").toString();
      }

      return id;
   }
}
