package com.rennolix.efw.input;

/**
 * An input device of the framework, such as the touch pad.
 */
public interface IController {
}
