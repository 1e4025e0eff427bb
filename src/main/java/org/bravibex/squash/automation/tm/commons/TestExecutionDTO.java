package org.bravibex.squash.automation.tm.commons;

import java.util.List;
import java.util.Map;

/** one test execution as it is transmitted, with its technology and environment. */
public record TestExecutionDTO(
        String definition,
        String stepId,
        String testId,
        String toolCategory,
        List<String> environmentTags,
        Map<String, Object> environmentVariables) {}
