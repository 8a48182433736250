/*
 * Named integer result codes whose names carry their own values; they form two groups, one from
 * 4096 to 4196 and one from 12288 to 12313.
 */
package app.result;

public class ResultCodes {

    /**
     * 4096 is 0x1000 and 12288 is 0x3000. Not every value in either range has a constant; 4104 and
     * 12293 to 12297, for example, are absent.
     */
    public static final int CODE_4096 = 4096;
    public static final int CODE_4097 = 4097;
    public static final int CODE_4098 = 4098;
    public static final int CODE_4099 = 4099;
    public static final int CODE_4100 = 4100;
    public static final int CODE_4101 = 4101;
    public static final int CODE_4102 = 4102;
    public static final int CODE_4103 = 4103;
    public static final int CODE_4105 = 4105;
    public static final int CODE_4106 = 4106;
    public static final int CODE_4196 = 4196;

    public static final int CODE_12288 = 12288;
    public static final int CODE_12289 = 12289;
    public static final int CODE_12290 = 12290;
    public static final int CODE_12291 = 12291;
    public static final int CODE_12292 = 12292;
    public static final int CODE_12298 = 12298;
    public static final int CODE_12299 = 12299;
    public static final int CODE_12300 = 12300;
    public static final int CODE_12304 = 12304;
    public static final int CODE_12305 = 12305;
    public static final int CODE_12306 = 12306;
    public static final int CODE_12307 = 12307;
    public static final int CODE_12308 = 12308;
    public static final int CODE_12309 = 12309;
    public static final int CODE_12310 = 12310;
    public static final int CODE_12311 = 12311;
    public static final int CODE_12312 = 12312;
    public static final int CODE_12313 = 12313;


    /**
     * The public constructor does nothing; all members are static, so an instance holds no state.
     */
    public ResultCodes() {

    }
}
