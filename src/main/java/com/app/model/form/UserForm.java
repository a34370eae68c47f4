/*
 * Declares a class with no fields or methods of its own.
 */
package com.app.model.form;

public class UserForm {
}
