/*
 * Holds a single instrumentation test that asserts two equal constants, so it always passes.
 */
package mzh.plantcamera.test;

import android.test.InstrumentationTestCase;

/**
 * 测试AS中的单元测试的系列类
 */
public class ExampleTest extends InstrumentationTestCase {
    public void test() throws Exception {
        final int expected = 1;
        final int reality = 1;
        assertEquals(expected, reality);
    }
}
