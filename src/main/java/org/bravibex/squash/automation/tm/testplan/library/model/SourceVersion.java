package org.bravibex.squash.automation.tm.testplan.library.model;

/** a source code repository at one branch, tag or commit. */
public record SourceVersion(String url, String revision) {}
