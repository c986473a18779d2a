/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rennolix.efw.manager;

class Logger {
}
