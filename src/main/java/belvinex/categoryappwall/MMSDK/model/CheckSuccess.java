package belvinex.categoryappwall.MMSDK.model;

/**
 * The server's reply to a click report. Nothing reads it.
 */
public class CheckSuccess {
}
