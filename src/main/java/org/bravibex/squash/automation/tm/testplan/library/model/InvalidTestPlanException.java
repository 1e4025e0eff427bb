package org.bravibex.squash.automation.tm.testplan.library.model;

/** thrown when the tests of a test plan cannot make a valid project. */
public class InvalidTestPlanException extends RuntimeException {

    public InvalidTestPlanException(String message) {
        super(message);
    }
}
