import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/** The order in which the tests share the one started game: the start first, the exits last. */
@RunWith(Suite.class)
@Suite.SuiteClasses({JobsTest.class, GameUtilsTest.class, BattleStageTest.class, GameCanvasTest.class,
    MainMenuTest.class, ExitJobsTest.class})
public class AllTests {
}
