/*
 * Declares an empty model class with no fields, constructors or methods.
 */
package com.app.footshots.apiModels;

public class BlockedAccount {
}
