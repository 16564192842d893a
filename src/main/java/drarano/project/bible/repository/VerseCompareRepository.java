/*
 * Declares an empty repository class with no members.
 */
package drarano.project.bible.repository;

public class VerseCompareRepository {
}
