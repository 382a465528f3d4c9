/*
 * Declares an empty class with no fields or methods.
 */
package com.mitevan.quizbank.customui;

public class LabelView {
}
