/*
 * Declares an empty class with no declared members or behaviour.
 */
package com.zenvenix.app

class MainActivityExternalSyntheticBackport0
