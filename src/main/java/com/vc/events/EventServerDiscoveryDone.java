/*
 * Event holding a request id and arrays of discovered hosts and ports, each returned by a getter.
 */
package com.vc.events;

public class EventServerDiscoveryDone {

        private int reqId;
        private String[] hosts;
        /**
         * The getters return these same array objects, and nothing checks that hosts and ports
         * have equal length.
         */
        private int[] ports;

        public EventServerDiscoveryDone(int reqId, String[] hosts, int[] ports) {
            this.reqId = reqId;
            this.hosts = hosts;
            this.ports = ports;
        }

        public String[] getHosts() {
            return hosts;
        }

        public int[] getPorts() {
            return ports;
        }

        public int getReqId() {
            return reqId;
        }
}
