package com.fentalix.sdk;

import android.util.Log;

/**
 * Static front over a single instance. Nothing is logged until enabled is set to true.
 */
public class SdkLogger {

	private static final int STACK_FRAME_INDEX  = 2;
	
	private String tag = "SDK";
	
	private static final SdkLogger instance  = new SdkLogger();
	
	public static boolean enabled = false;
	
	private SdkLogger() {
	}
	
	public static SdkLogger getInstance(){
		return instance;
	}

	public void setTag(String tag){
		this.tag = tag;
	}
	
	/**
	 * Skips native frames, Thread and this class, so the first remaining frame is the caller,
	 * formatted as [File.java:line]. Returns null when every frame is skipped.
	 */
	private String getCallerLocation(){
		String location = null;
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		if(stackTraceElements != null){
			for(StackTraceElement stackTrace : stackTraceElements){
				if(stackTrace.isNativeMethod()){
					continue;
				}
				if(stackTrace.getClassName().equals(Thread.class.getName())){
					continue;
				}
				if(stackTrace.getClassName().equals(this.getClass().getName())){
					continue;
				}
				location = "["+stackTrace.getFileName()+ ":"+stackTrace.getLineNumber()+"]";
				break;
			}
		}
		return location;
	}
	
	/**
	 * info must not be null when no location is found, since toString is then called on it
	 * directly.
	 */
	private void logInfo(Object info){
		String message = "";
		String location = getCallerLocation();
		if(location == null){
			message = info.toString();
		}else{
			message =location+ " - "+ info;
		}
		Log.i(tag , message);
	}

	private void buildDebugMessage(Object info){
		StringBuilder message = new StringBuilder();
		String location = getCallerLocation();
		if(location == null){
			message.append(info.toString());
		}else{
			message.append(location).append(" - ").append(info);
		}
	}
	
	private void logWarn(Object info){
		String message = "";
		String location = getCallerLocation();
		if(location == null){
			message = info.toString();
		}else{
			message =location+ " - "+ info;
		}
		
		Log.w(tag, message);
	}
	
	private void logError(Object info){
		String message = "";
		String location = getCallerLocation();
		if(location == null){
			message = info.toString();
		}else{
			message =location+ " - "+ info;
		}
		
		Log.e(tag,message);
	}
	
	/**
	 * Lists only the file and line of each frame, without class or method names. Causes are not
	 * included.
	 */
	private void logException(Exception e){
		StringBuffer sb = new StringBuffer();
		String location = getCallerLocation();
		StackTraceElement[] stackElements = e.getStackTrace();
		if(location!=null){
			sb.append(location + " - "+ e +"\r\n");
		}else{
			sb.append(e+"\r\n");
		}
		
		if(stackElements != null&& stackElements.length > 0){
			for(StackTraceElement stackTrace : stackElements){
				if(stackTrace != null ){
					sb.append("[ "  + stackTrace.getFileName()+":"+stackTrace.getLineNumber()+" ]\r\n");
				}
			}
		}
		Log.e(tag, sb.toString());
	}
	
	private void buildMessage(Object msg){
		StringBuilder message = new StringBuilder();
		String location = getCallerLocation();
		if(location == null){
			message.append(msg.toString());
		}else{
			message.append(location).append(" - ").append(msg);
		}
	}
	
	public static void info(Object msg){
		if(enabled){
			instance.logInfo(msg);
		}
	}
	
	public static void warn(Object msg){
		if(enabled){
			instance.logWarn(msg);
		}
	}
	
	public static void error(Object msg){
		if(enabled){
			instance.logError(msg);
		}
	}
	
	public static void exception(Exception e){
		if(enabled){
			instance.logException(e);
		}
	}
	
	public static void formatMessage(Object msg){
		if(enabled){
			instance.buildMessage(msg);
		}
	}
	
	public static void formatDebug(Object msg){
		if(enabled){
			instance.buildDebugMessage(msg);
		}
	}
}
