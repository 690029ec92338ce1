/*
 * Each enum pairs a fixed int code with its constant, and getValue returns that code. Code should
 * use getValue rather than the ordinal, because the two can differ. Most enums count from 1, while
 * Directions and Language count from 0.
 */
package com.soltania.staff.util;

public class Enums {
    
    /**
     * Codes run 1 to 3 in declaration order.
     */
    public enum OperatingSystems {
        OS_ANDROID(1), OS_WINDOW(2), OS_IOS(3);
        
        private int _value;
         
        OperatingSystems(int Value) {
            this._value = Value;
        }
         
        public int getValue() { return _value; }
    }

    /**
     * Codes run 1 to 6; DT_MESA is 6.
     */
    public enum DeviceTypes {
        DT_ANDROID_PHONE(1), DT_ANDROID_TABLET(2), DT_COMPUTER(3),DT_IPAD(4), DT_IPHONE(5), DT_MESA(6);

        private int _value;

        DeviceTypes(int Value) {
            this._value = Value;
        }

        public int getValue() { return _value; }
    }
    
    /**
     * Codes run 1 to 8 without gaps.
     */
    public enum ApplicationVersions {
        AV_ANDROID_PHONE(1),
        AV_ANDROID_TABLET(2),
        AV_WINDOW(3),
        AV_IPAD(4),
        AV_IPHONE(5),
        AV_ANDROID_HYBRID(6),
        AV_ANDROID_IOS(7),
        WEB_BROWSER(8);
        
        private int _value;
         
        ApplicationVersions(int Value) {
            this._value = Value;
        }
         
        public int getValue() { return _value; }
    }
    
    public enum ClientApplications {
        CA_ORDER_ADAPTER(1), 
        CA_ORDER_IMPORT(2), 
        CA_INSPECTION(3),
        CA_DOCUMENT_BASE(4), 
        CA_PICKLIST(5), 
        CA_CONCURRENT_WEB_SESSION(6), 
        /**
         * Code 7 is not assigned, so from here on the code is higher than the position:
         * CA_ORDER_WEB has ordinal 6 but getValue returns 8.
         */
        CA_ORDER_WEB(8), 
        CA_SUPPLIER_SESSION(9),
        CA_INSPECTOR_SESSION(10), 
        CA_OWNER_SESSION(11), 
        CA_READONLY_SESSION(12), 
        CA_ONIX_TOOL_STORE(13);
         
        private int _value;
         
        ClientApplications(int Value) {
            this._value = Value;
        }
         
        public int getValue() { return _value; }
    }
    
    public enum Directions {
        
        /**
         * Directions count from 0, so D_DOWNLOAD returns 0.
         */
        D_DOWNLOAD(0), 
        D_UPLOAD(1), 
        D_LOGIN(2),
        D_LOGOUT(3);
         
        private int _value;
         
        Directions(int Value) {
            this._value = Value;
        }
         
        public int getValue() { return _value; }
    }

    /**
     * BaseApplication.getCurrentLanguageEnum returns only NORWEGIAN, ENGLISH or SWEDISH; FRENCH
     * and DANISH are never produced there.
     */
    public enum Language {

        NORWEGIAN(0),
        ENGLISH(1),
        FRENCH(2),
        SWEDISH(3),
        DANISH(4);

        private int _value;

        Language(int Value) {
            this._value = Value;
        }

        public int getValue() { return _value; }
    }
}
