/*
 * Adds no members to MyApplication, so the app runs with its parent's behaviour unchanged.
 */
package com.lanberen.luckygame;

import org.cocos2dx.javascript.MyApplication;

public class AFApplication extends MyApplication {

}
