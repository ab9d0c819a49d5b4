/*
 * Abstract base for tab history controllers. It keeps the FragNavPopController passed in, so
 * subclasses can hand fragment popping to it.
 */
package com.evtetec.khatmya.bottomNavControllers.tabhistory;

import com.evtetec.khatmya.bottomNavControllers.FragNavPopController;

// Base tab history controller. Holds FragNavPopController.
abstract class BaseFragNavTabHistoryController implements FragNavTabHistoryController {
    FragNavPopController fragNavPopController;
    BaseFragNavTabHistoryController(FragNavPopController fragNavPopController) {
        this.fragNavPopController = fragNavPopController;
    }
}
