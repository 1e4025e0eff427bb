/*
 * Holds one test execution. TestToTestExecution fills definition from the automated test reference
 * param and stepId with a new random UUID, so each mapping yields a distinct step id.
 */
package org.bravibex.squash.automation.tm.testplan.library.model;

/** one execution of an automated test within a project. */
public class TestExecution {

    private final String definition;
    private final String stepId;
    private final String testId;

    public TestExecution(String definition, String stepId, String testId) {
        this.definition = definition;
        this.stepId = stepId;
        this.testId = testId;
    }

    public String getDefinition() {
        return definition;
    }

    public String getStepId() {
        return stepId;
    }

    public String getTestId() {
        return testId;
    }
}
