package com.evtetec.khatmya.bottomNavControllers;

/**
 * Options passed along the pop and tab switch calls. The app sets none, so it carries nothing yet.
 */
public class FragNavTransactionOptions {
}
