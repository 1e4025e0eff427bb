/*
 * Turns groups of tests into Project objects and into flat TestExecutionDTO records. accept is
 * called once per group, and each call appends one Project to projectList and one DTO per
 * converted test to testExecutionsToTransmit. State builds up over every call made on the same
 * instance. Each group is checked first: it must share a single technology, and the first test's
 * credentials are taken for the group. Tags and variables come from the configuration whose
 * tmProjectId matches, if there is one. The two accessors return snapshot copies, so read them
 * after all accept calls are done.
 */
package org.bravibex.squash.automation.tm.testplan.library.model.mapper;

import static java.util.Objects.isNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.bravibex.squash.automation.tm.commons.TestExecutionDTO;
import org.bravibex.squash.automation.tm.testplan.library.model.Credentials;
import org.bravibex.squash.automation.tm.testplan.library.model.ExecutionConfiguration;
import org.bravibex.squash.automation.tm.testplan.library.model.InvalidTestPlanException;
import org.bravibex.squash.automation.tm.testplan.library.model.Project;
import org.bravibex.squash.automation.tm.testplan.library.model.ProjectIdAndSourceVersion;
import org.bravibex.squash.automation.tm.testplan.library.model.SourceVersion;
import org.bravibex.squash.automation.tm.testplan.library.model.TestExecution;
import org.bravibex.squash.automation.tm.testplan.library.model.testspecs.Test;

/** walks and transforms a list of tests into a collection of projects. */
public class ProjectBuilder implements BiConsumer<ProjectIdAndSourceVersion, List<Test>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProjectBuilder.class);

    private static final String MISSING_TECHNOLOGY_ERROR_MESSAGE =
            "Missing technology for test %s of project %s";
    private static final String INCONSISTENT_TECHNOLOGY_ERROR_MESSAGE =
            "Inconsistent technology for test project %s, test %s has technology %s but test %s has %s";

    /**
     * Both lists only grow, one Project per accept call and one DTO per test; nothing here clears
     * them.
     */
    private final List<Project> projectList = new ArrayList<>();
    private final List<TestExecutionDTO> testExecutionsToTransmit = new ArrayList<>();

    /**
     * Kept as the reference passed to the constructor and searched by tmProjectId on every accept
     * call.
     */
    private final Collection<ExecutionConfiguration> configurations;

    public ProjectBuilder(Collection<ExecutionConfiguration> configurations) {
        this.configurations = configurations;
    }

    @Override
    public void accept(ProjectIdAndSourceVersion projectIdAndSourceVersion, List<Test> testList) {
        final List<TestExecution> testRefList = convertTestsToTestExecutions(testList);

        final Pair<Credentials, String> credentialsAndCategory =
                validateAndReturnCredentialsAndCategory(testList);

        final Long tmProjectId = projectIdAndSourceVersion.getTmProjectId();

        final SourceVersion scmRepository = projectIdAndSourceVersion.getScmRepository();

        final ExecutionConfiguration projectConfiguration =
                extractProjectConfiguration(tmProjectId);

        // With no matching configuration, tags and variables are new empty collections; otherwise
        // the configuration's own list and map are used.
        final List<String> environmentTags =
                extractEnvironmentTagsFromExecutionConfiguration(projectConfiguration);

        final Map<String, Object> environmentVariables =
                extractEnvironmentVariablesFromExecutionConfiguration(projectConfiguration);

        Project project =
                new Project(
                        scmRepository,
                        credentialsAndCategory.getLeft(),
                        credentialsAndCategory.getRight(),
                        testRefList,
                        environmentTags,
                        environmentVariables);

        projectList.add(project);

        // The same environmentTags list and environmentVariables map instances are shared by the
        // Project and every DTO built in this call.
        testRefList.forEach(
                testExecution ->
                        testExecutionsToTransmit.add(
                                new TestExecutionDTO(
                                        testExecution.getDefinition(),
                                        testExecution.getStepId(),
                                        testExecution.getTestId(),
                                        project.toolCategory,
                                        environmentTags,
                                        environmentVariables)));
    }

    /**
     * Every test must carry a technology key, and all of them must be equal. For example,
     * technologies "a", "a", "b" pass the first two tests and throw on the third, naming the first
     * test's reference with "a" and the third's with "b". An empty list skips the loop and returns
     * a pair of nulls.
     */
    private Pair<Credentials, String> validateAndReturnCredentialsAndCategory(List<Test> testList) {
        String toolCategory = null;
        String testForToolCategory = null;
        Credentials credentials = null;
        for (Test test : testList) {
            String testToolCategory =
                    (String)
                            test.getParam()
                                    .get("AUTOM_AUTOMATED_TEST_TECHNOLOGY_ACTION_PROVIDER_KEY");
            if (isNull(testToolCategory)) {
                throw new InvalidTestPlanException(
                        MISSING_TECHNOLOGY_ERROR_MESSAGE.formatted(
                                test.getParam().get("AUTOM_AUTOMATED_TEST_REFERENCE"),
                                test.getParam()
                                        .get("AUTOM_SOURCE_CODE_REPOSITORY_URL")));
            }
            // The first test fixes the expected category and records its reference for use in a
            // later mismatch message.
            if (isNull(toolCategory)) {
                toolCategory = testToolCategory;
                testForToolCategory =
                        (String)
                                test.getParam().get("AUTOM_AUTOMATED_TEST_REFERENCE");
            } else if (!toolCategory.equals(testToolCategory)) {
                throw new InvalidTestPlanException(
                        INCONSISTENT_TECHNOLOGY_ERROR_MESSAGE.formatted(
                                test.getParam()
                                        .get("AUTOM_SOURCE_CODE_REPOSITORY_URL"),
                                testForToolCategory,
                                toolCategory,
                                test.getParam().get("AUTOM_AUTOMATED_TEST_REFERENCE"),
                                testToolCategory));
            }

            // Credentials differing between tests do not fail the plan; only the first test's
            // credentials are kept, and a warning is logged on each later mismatch.
            if (isNull(credentials)) {
                credentials = test.extractCredentials();
            } else if (!credentials.equals(test.extractCredentials())) {
                LOGGER.warn(
                        "Inconsistent credentials parameters between tests. Only the first one will be used");
            }
        }
        return Pair.of(credentials, toolCategory);
    }

    private List<TestExecution> convertTestsToTestExecutions(List<Test> testList) {
        return testList.stream().map(new TestToTestExecution()).collect(Collectors.toList());
    }

    /**
     * Returns null when no configuration matches; with several matches, findAny does not specify
     * which one is returned.
     */
    private ExecutionConfiguration extractProjectConfiguration(Long tmProjectId) {
        return configurations.stream()
                        .filter(configuration -> configuration.getTmProjectId().equals(tmProjectId))
                        .findAny()
                        .orElse(null);
    }

    private List<String> extractEnvironmentTagsFromExecutionConfiguration(
            ExecutionConfiguration projectConfiguration) {
        if (Objects.nonNull(projectConfiguration)) {
            return projectConfiguration.getEnvironmentTags();
        }
        return new ArrayList<>();
    }

    private Map<String, Object> extractEnvironmentVariablesFromExecutionConfiguration(
            ExecutionConfiguration projectConfiguration) {
        if (Objects.nonNull(projectConfiguration)) {
            return projectConfiguration.getEnvironmentVariables();
        }
        return new HashMap<>();
    }

    /**
     * Returns a shallow copy, so callers cannot add to or remove from the builder's list, but they
     * share the Project objects in it.
     */
    public List<Project> projectList() {
        return new ArrayList<>(projectList);
    }

    /**
     * Shallow copy of the accumulated DTOs, in the order the projects and their tests were
     * accepted.
     */
    public List<TestExecutionDTO> testExecutionsToTransmit() {
        return new ArrayList<>(testExecutionsToTransmit);
    }
}
