/*
 * Turns raw battery values into localized "Electricity:" labels. In both methods only the low
 * seven bits of the level value count, giving 0–127, and bands 0–33, 34–66 and 67–100 choose low,
 * middle or high. getElectricityStatus also reads bit 7 of the status value as a charging flag.
 */
package com.smarthome.module.linkcenter.device;

import com.lib.FunSDK;

public class LinkCenterUtils {

    public static String getElectricityText(int electricity){

        // The mask drops bit 7, so 200 (0xC8) becomes 72 and reads "high"; levels 101–127 fall to
        // the else branch and read "middle".
        int valueElec = electricity & 0x7F;

        String electricityStr = "";
        if(valueElec >= 0 && valueElec <= 33){
            electricityStr = FunSDK.TS("low");
        }else if(valueElec >= 34 && valueElec <= 66){
            electricityStr = FunSDK.TS("middle");
        }else if(valueElec >= 67 && valueElec <= 100){
            electricityStr = FunSDK.TS("high");
        }else{
            electricityStr = FunSDK.TS("middle"); //默认中
        }

        return FunSDK.TS("Electricity") + ":" +electricityStr ;
    }

    public static String getElectricityStatus(int electricStatus, int electricity) {
        // Bit 7 alone decides charging; for example, status 0x80 gives 1 and 0x7F gives 0.
        int chargingFlag=(electricStatus>>7)&1;
        int valueElec = electricity & 0x7F;
        String text;
        if (chargingFlag == 1) {
            if (valueElec <= 100) {
                text = FunSDK.TS("Electricity") + ":" + FunSDK.TS("charging");
            } else {
                text = FunSDK.TS("Electricity") + ":" ;
            }

        } else {
            // When not charging, a level of 101–127 matches no band and leaves just the colon.
            text = FunSDK.TS("Electricity") + ":" ;
            if (valueElec >= 0 && valueElec <= 33) {
                text = text + FunSDK.TS("low");
            } else if (valueElec >= 34 && valueElec <= 66) {
                text = text + FunSDK.TS("middle");
            } else if (valueElec >= 67 && valueElec < 100) {
                text = text + FunSDK.TS("high");
            } else if (valueElec == 100) {
                text = text + FunSDK.TS("full_power");
            }
        }
        return text;
    }

}
