package unnamed;

import java.util.Random;

import javax.bluetooth.LocalDevice;

public final class DeviceIdProvider {
   private LocalDevice localDevice;
   private Random random;

   protected DeviceIdProvider() {
   }

   /**
    * Returns the Bluetooth address, the same on every call once the local device was found. Without
    * Bluetooth each call returns a new random number.
    */
   final String getDeviceId() {
      String id = null;
      try {
         if(this.localDevice == null) {
            this.localDevice = LocalDevice.getLocalDevice();
         }
         id = this.localDevice.getBluetoothAddress();
      } catch (Exception e) {
         e.printStackTrace();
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
