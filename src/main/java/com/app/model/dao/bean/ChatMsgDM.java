/*
 * Declares a class with no fields or methods of its own.
 */
package com.app.model.dao.bean;

public class ChatMsgDM {
}
