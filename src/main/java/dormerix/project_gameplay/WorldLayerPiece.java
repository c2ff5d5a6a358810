/*
 * Stores the ordered objects of one slice of a layer and reads them from a stream by one-byte
 * template ID. It also renders and activates them and searches them linearly. Load resolves each
 * ID through TmpWorldObjectsDataBase, so that database must be filled before Load runs. Each
 * search walks the list in insertion order and returns the first match or null.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class WorldLayerPiece {
    protected Vector<WorldObject> m_Vector;

    public WorldLayerPiece() {
        m_Vector = new Vector<WorldObject>();
    }

    public int Load(DataInputStream input) throws IOException {
        // Load replaces the contents rather than appending to them.
        Destroy();

        int i, n;
        n = input.readInt();
        for (i = 0; i < n; i++) {
            // The ID is read as a signed byte, so file values 128 to 255 are looked up as -128 to
            // -1.
            byte byte_ID = input.readByte();
            TmpWorldObject tmpWO = TmpWorldObjectsDataBase.GetByID(byte_ID);

            // An ID with no template is only logged, and no object is added for it.
            if (tmpWO == null) {
                System.out.println("ERROR: Bad object ID ("+byte_ID+")");
            } else {
                WorldObject wo = new WorldObject();
                // Only objects whose Load reports a positive result are kept.
                if (wo.Load(input, byte_ID) > 0) {
                    this.m_Vector.addElement(wo);
                }
            }
        }

        return 1;
    }

    public int GetObjectsSize() {
        return m_Vector.size();
    }

    public WorldObject GetObject(int index) {
        return m_Vector.elementAt(index);
    }

    public void RemoveObject(int index) {
        m_Vector.removeElementAt(index);
    }

    public void Destroy() {
        this.m_Vector.removeAllElements();
    }

    public void ActiveAllObjects() {
        int nSize = m_Vector.size();
        for (int i = 0; i < nSize; ++i) {
            WorldObject wo = m_Vector.elementAt(i);
            // Sets the flag directly and leaves animation state as it is.
            wo.m_nActive = 1;
        }
    }

    public void Render() {
        int nSize = this.m_Vector.size();
        for (int nObject = 0; nObject < nSize; ++nObject) {
            m_Vector.elementAt(nObject).Render();
        }
    }

    WorldObject FindByTextureName(String name) {
        for (int i = 0, size = m_Vector.size(); i < size; ++i) {
            WorldObject wo = m_Vector.elementAt(i);
            // Comparing interned strings with == matches on content. Only the first texture name
            // is checked, and objects without one are skipped.
            if (wo.m_TextureName[0] != null && wo.m_TextureName[0].intern() == name.intern()) {
                return wo;
            }
        }

        return null;
    }

    WorldObject FindByPosition(float fX, float fY) {
        for (int i = 0, size = m_Vector.size(); i < size; ++i) {
            WorldObject wo = m_Vector.elementAt(i);
            // All four bounds are inclusive: an object at x 10 with width 20 matches any fX from
            // 10 to 30.
            if (wo.m_fX <= fX && (wo.m_fX + wo.m_fW) >= fX && wo.m_fY <= fY && (wo.m_fY + wo.m_fH) >= fY) {
                return wo;
            }
        }

        return null;
    }

    WorldObject FindByPositionAndSize(float fX, float fY, float fW, float fH) {
        for (int i = 0, size = m_Vector.size(); i < size; ++i) {
            WorldObject wo = m_Vector.elementAt(i);
            // Uses the same inclusive point test as FindByPosition, and also requires width and
            // height to match exactly.
            if (wo.m_fX <= fX && (wo.m_fX + wo.m_fW) >= fX && wo.m_fY <= fY && (wo.m_fY + wo.m_fH) >= fY && wo.m_fW == fW && wo.m_fH == fH) {
                return wo;
            }
        }

        return null;
    }

    WorldObject FindByID(int id) {
        for (int i = 0, size = m_Vector.size(); i < size; ++i) {
            WorldObject wo = m_Vector.elementAt(i);
            // Searches by collision ID, not by the id field, which getObjectById covers.
            if (wo.m_nCollisionID == id) {
                return wo;
            }
        }

        return null;
    }

    WorldObject getObjectById(int id) {
        for (WorldObject wo : m_Vector) {
            if (wo.id == id) {
                return wo;
            }
        }
        return null;
    }

    public void AddObject(WorldObject object) {
        m_Vector.addElement(object);
    }
}
