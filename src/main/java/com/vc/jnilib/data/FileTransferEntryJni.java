/*
 * Holds an immutable snapshot of one file transfer. The constructor stores raw flag bits and maps
 * a numeric state to the State enum; every query method then answers from those stored values.
 * Direction, file existence and file change are single bits tested through isFlag, while the
 * lifecycle questions compare the enum.
 */
package com.vc.jnilib.data;

public class FileTransferEntryJni
{
    public enum State
    {
        IDLE        (0), // not active
        STARTING    (1), // start request sent, transmission not started.
        TRANSFERRING(2),
        DONE        (3);

        int    getId()  {return m_value;}

        private final int m_value;
        State(int value){ m_value = value; }

        /**
         * Searches the constants by id in order. Any unknown value, such as 7 or -1, falls back to
         * IDLE, so the entry then reports isEmpty() as true.
         */
        public static State getValue(int value)
        {
            for (State v : State.values())
                if (v.getId() == value)
                    return v;
            return IDLE;
        }
    }

    final static int FLAG_DOWNLOAD    = 0x0001;
    final static int FLAG_FILE_EXISTS = 0x0002;
    final static int FLAG_FILE_CHANGED= 0x0004;

    private final int    m_flags;
    private final State  m_state;
    private final long   m_startTime;
    private final String m_filePath;
    private final String m_infoHash;  // for magnet uri search
    private final String m_magnet;    // full magnet uri string

    /**
     * True only when every bit of flag is set, which for these one-bit masks is a plain bit test;
     * flags 0x0005, for example, gives true for FLAG_DOWNLOAD and FLAG_FILE_CHANGED and false for
     * FLAG_FILE_EXISTS.
     */
    private boolean isFlag(int flag)
    {
        return (m_flags & flag) == flag;
    }

    public FileTransferEntryJni(int flags, int state, String infoHash, String magnetUri, String path, long startTime)
    {
        m_flags     = flags;
        m_state     = State.getValue(state);
        m_startTime = startTime;
        m_filePath  = path;
        m_infoHash  = infoHash;
        m_magnet    = magnetUri;
    }

    public boolean dirDownload()
    {
        return isFlag(FLAG_DOWNLOAD);
    }

    /**
     * Upload means only that the download bit is absent, so an entry built with flags 0 counts as
     * an upload.
     */
    public boolean dirUpload()
    {
        return !dirDownload();
    }

    public boolean fileExists()
    {
        return isFlag(FLAG_FILE_EXISTS);
    }

    public String getFilePath()
    {
        return m_filePath;
    }

    public String getMagnet()
    {
        return m_magnet;
    }

    public boolean isDone()
    {
        return (m_state == State.DONE);
    }

    public boolean isEmpty()
    {
        return (m_state == State.IDLE); // don't exist
    }

    public boolean isFileChanged()
    {
        // After downloading the file, the user changed the file in the file system.
        return isFlag(FLAG_FILE_CHANGED);
    }

    /**
     * True for STARTING and TRANSFERRING; false for IDLE and DONE.
     */
    public boolean isRunning()
    {
        return isTransferStarting() || isTransferRunning();
    }

    public boolean isTransferRunning()
    {
        return (m_state == State.TRANSFERRING);
    }

    public boolean isTransferStarting()
    {
        return (m_state == State.STARTING);
    }

};
