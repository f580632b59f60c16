package com.igexin.sdk;

/**
 * Stand-in for the Getui SDK's debug-log listener type.
 */
public interface IUserLoggerInterface {
    void log(String message);
}
