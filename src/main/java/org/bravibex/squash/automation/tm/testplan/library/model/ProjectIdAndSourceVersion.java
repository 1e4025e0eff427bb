package org.bravibex.squash.automation.tm.testplan.library.model;

/** a test management project id with the source version its tests come from. */
public class ProjectIdAndSourceVersion {

    private final Long tmProjectId;
    private final SourceVersion scmRepository;

    public ProjectIdAndSourceVersion(Long tmProjectId, SourceVersion scmRepository) {
        this.tmProjectId = tmProjectId;
        this.scmRepository = scmRepository;
    }

    public Long getTmProjectId() {
        return tmProjectId;
    }

    public SourceVersion getScmRepository() {
        return scmRepository;
    }
}
