/*
 * Thread carrying a project node panel and an integer index, both set by the constructor.
 */
package com.fenbetix.ui;

class WorkerThread extends Thread
{
    int index;
    final ProjectNodePanel node;

    public WorkerThread(ProjectNodePanel project, int i)
    {
        this.node = project;

        index = i;
    }

    public void run()
    {
    }
}
