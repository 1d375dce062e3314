package com.activeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.message.entity.MessageSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelTest {

    private static MessageSave message(String dev, String user, boolean clicked) {
        MessageSave m = new MessageSave();
        m.setDevID(dev);
        m.setUserName(user);
        m.setDevName("name-" + dev);
        m.setLastDate("2020-01-01 10:00:00");
        m.setClicked(clicked);
        m.save();
        return m;
    }

    @Test
    public void rowsAreKeptUpdatedAndDeletedAcrossQueries() {
        message("A", "bob", false);
        MessageSave b = message("B", "bob", true);
        message("C", "eve", false);

        List<MessageSave> bob = MessageSave.getAll("bob");
        assertEquals(2, bob.size());
        assertEquals("B", bob.get(0).getDevID()); // IsClicked DESC
        assertTrue(bob.get(0).isClicked());
        assertEquals("name-B", bob.get(0).getDevName());

        MessageSave change = new MessageSave();
        change.setDevID("A");
        change.setUserName("bob");
        change.setLastDate("2020-02-02 11:00:00");
        change.setContent("motion");
        change.setClicked(true);
        MessageSave.update(change);
        MessageSave a = null;
        for (MessageSave row : MessageSave.getAll("bob")) {
            if ("A".equals(row.getDevID())) {
                a = row;
            }
        }
        assertEquals("motion", a.getContent());
        assertEquals("2020-02-02 11:00:00", a.getLastDate());
        assertTrue(a.isClicked());

        b.delete();
        assertEquals(0, MessageSave.get(b));
        assertEquals(1, MessageSave.getAll("bob").size());
        assertFalse(MessageSave.getAll().isEmpty());
    }
}
