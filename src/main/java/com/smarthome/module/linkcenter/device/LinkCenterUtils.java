package com.smarthome.module.linkcenter.device;

import com.lib.FunSDK;

public class LinkCenterUtils {

    public static String getElectricityText(int electricity){

        // Only the low 7 bits hold the level, giving 0..127. For example, 0xC8 (200) masks to 72
        // and shows as high.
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
        // Bit 7 of the status selects the charging text.
        int previousFlag=(electricStatus>>7)&1;
        int valueElec = electricity & 0x7F;
        String str;
        if (previousFlag == 1) {
            if (valueElec <= 100) {
                str = FunSDK.TS("Electricity") + ":" + FunSDK.TS("charging");
            } else {
                str = FunSDK.TS("Electricity") + ":" ;
            }

        } else {
            str = FunSDK.TS("Electricity") + ":" ;
            if (valueElec >= 0 && valueElec <= 33) {
                str = str + FunSDK.TS("low");
            } else if (valueElec >= 34 && valueElec <= 66) {
                str = str + FunSDK.TS("middle");
            } else if (valueElec >= 67 && valueElec < 100) {
                str = str + FunSDK.TS("high");
            } else if (valueElec == 100) {
                str = str + FunSDK.TS("full_power");
            }
        }
        return str;
    }

}
