package org.bravibex.squash.automation.tm.testplan.library.model.mapper;

import java.util.UUID;
import java.util.function.Function;

import org.bravibex.squash.automation.tm.testplan.library.model.TestExecution;
import org.bravibex.squash.automation.tm.testplan.library.model.testspecs.Test;

/** turns a test of a test plan into a test execution with a new step id. */
public class TestToTestExecution implements Function<Test, TestExecution> {

    @Override
    public TestExecution apply(Test test) {
        return new TestExecution(
                (String) test.getParam().get("AUTOM_AUTOMATED_TEST_REFERENCE"),
                UUID.randomUUID().toString(),
                test.getId());
    }
}
