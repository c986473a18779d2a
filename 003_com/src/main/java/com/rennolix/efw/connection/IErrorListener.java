package com.rennolix.efw.connection;

/**
 * Told when the platform refuses a connection.
 */
public interface IErrorListener {

    void errorRaised(SecurityException e);
}
