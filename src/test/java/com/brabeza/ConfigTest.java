package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;

public class ConfigTest {
    @Test
    public void readsTasksTypedByTheirColumnsAndTheirTree() throws Exception {
        Config config = new Config("examples/project.xml");
        LinkedList<Account> tasks = config.getAccounts();
        assertEquals(5, tasks.size());
        Account walls = tasks.get(2);
        assertEquals("Put up the walls", walls.getName());
        assertEquals(2, walls.getValue(ColumnRegistry.LEVEL));
        assertEquals(Boolean.FALSE, walls.getValue(7));
        assertEquals("9 d", walls.getValue(5).toString());
        assertTrue(walls.getValue(ColumnRegistry.START) instanceof Date);
        assertEquals(Priority.NORMAL, walls.getValue(25));
        assertEquals(Arrays.asList(2), walls.getLinkedIds());
        assertEquals(tasks.get(0), walls.getParent());
        assertEquals(3, ((ChildList) tasks.get(0).getValue(ColumnRegistry.CHILDREN)).getEntries().size());
        assertEquals(Boolean.TRUE, tasks.get(4).getValue(7));
        assertEquals(Kind.FILE, tasks.get(4).getValue(ColumnRegistry.KIND));
        assertEquals(Kind.TASK, walls.getValue(ColumnRegistry.KIND));
        assertEquals(50, config.getRowFilters().get(1).getPercent());
        assertEquals("[Crew, Roofers]", config.getModes().toString());
    }

    @Test
    public void savedProjectOpensAgainWithTheSameTasksAndResources() throws Exception {
        Config config = new Config("examples/project.xml");
        File copy = File.createTempFile("saved", ".xml");
        config.saveTo(copy.getPath());
        Config saved = new Config(copy.getPath());
        assertEquals(config.getAccounts().size(), saved.getAccounts().size());
        for (int i = 0; i < config.getAccounts().size(); i++) {
            Account before = config.getAccounts().get(i);
            Account after = saved.getAccounts().get(i);
            assertEquals(before.getValues().toString(), after.getValues().toString());
            assertEquals(before.getLinkedIds(), after.getLinkedIds());
            assertEquals(before.getParent() == null, after.getParent() == null);
        }
        assertEquals(config.getRowFilters().get(1).getNote(), saved.getRowFilters().get(1).getNote());
        assertEquals(config.getModes(), saved.getModes());
    }

    @Test(expected = AppException.class)
    public void aFileThatIsNoXmlIsRefused() throws Exception {
        new Config("src/main/java/com/brabeza/Config.java");
    }
}
