// Stands in for the app's web backend on this machine: every host name the app calls
// (stubs/hosts maps them to 127.0.0.1) reaches this one server, which answers by path only.
//
//   node stubs/server/server.js [--cert cert.pem --key key.pem] [--seed seed.json]
//
// Listens on 127.0.0.1: HTTP on 80, HTTPS on 443 (only with a certificate: --cert/--key or the
// env CERT/KEY; made at build time, never committed), socket.io on 3000 (LoginSocket; https with a certificate).
// Env overrides for a run without root: PORT (HTTP), HTTPS_PORT (default PORT+1 when PORT is
// set), SOCKET_PORT, BIND (address, default 127.0.0.1). TOKEN_CHECK=0 accepts any token.
//
// Paths: /webapp/* (api.js, from seed.json plus what the app changes), image paths (a
// placeholder PNG), /files/* (small lesson, document and apk files made here, with Range),
// /bjy/<vid>?token= and /96k/<vid> (lesson bytes for the BaiJiaYun and 96koo download stand-ins),
// a few HTML pages the app's WebViews open, and the test-only /stub/* endpoints:
//   GET  /stub/sms?mobile=...|email=...  the code the SMS/mail gateway would have sent
//   GET  /stub/state                     the whole state (users, orders, coupons, ...)
//   POST /stub/reset                     back to the seed data, every device out of its room
//   POST /stub/hold?on=1|0               hold the SDK lesson downloads (not their 1-byte probes) until on=0
//   POST /stub/expire?path=...           the next request to /webapp/<path> finds its token expired (tokenError)
'use strict';
const http = require('http');
const https = require('https');
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');
const { createApi, md5, fail } = require('./api');

const args = process.argv.slice(2);
const arg = (name) => { const i = args.indexOf('--' + name); return i >= 0 ? args[i + 1] : undefined; };
const env = process.env;
const BIND = env.BIND || '127.0.0.1';
const HTTP_PORT = +(env.PORT || 80);
const HTTPS_PORT = +(env.HTTPS_PORT || (env.PORT ? HTTP_PORT + 1 : 443));
const SOCKET_PORT = +(env.SOCKET_PORT || 3000);
const CERT = arg('cert') || env.CERT, KEY = arg('key') || env.KEY;
const TOKEN_CHECK = env.TOKEN_CHECK !== '0';

const log = (...a) => console.log(new Date().toISOString().slice(11, 23), ...a);
const api = createApi(arg('seed') || path.join(__dirname, 'seed.json'), log);
// While set, /bjy and /96k downloads wait for release() (a download in progress, for the tests).
let hold = null;
const setHold = (on) => {
    if (on && !hold) { let release; const wait = new Promise((r) => { release = r; }); hold = { wait, release }; }
    if (!on && hold) { hold.release(); hold = null; }
};
const expired = new Set(); // /webapp/ paths whose next request answers tokenError (POST /stub/expire)

// ---- made bytes: placeholder PNGs, lesson files, documents ----
const CRC = Array.from({ length: 256 }, (_, n) => { let c = n; for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1; return c >>> 0; });
const crc32 = (buf) => { let c = 0xffffffff; for (const b of buf) c = CRC[(c ^ b) & 0xff] ^ (c >>> 8); return (c ^ 0xffffffff) >>> 0; };
function chunk(type, data) {
    const len = Buffer.alloc(4), crc = Buffer.alloc(4), body = Buffer.concat([Buffer.from(type), data]);
    len.writeUInt32BE(data.length);
    crc.writeUInt32BE(crc32(body));
    return Buffer.concat([len, body, crc]);
}
// A solid-colour PNG; the colour comes from the path, so different pictures look different.
function png(key, w = 240, h = 160) {
    const hash = Buffer.from(md5(key), 'hex');
    const rgb = [96 + (hash[0] % 128), 96 + (hash[1] % 128), 96 + (hash[2] % 128)];
    const row = Buffer.alloc(1 + w * 3);
    for (let x = 0; x < w; x++) row.set(rgb, 1 + x * 3);
    const ihdr = Buffer.alloc(13);
    ihdr.writeUInt32BE(w, 0);
    ihdr.writeUInt32BE(h, 4);
    ihdr.set([8, 2, 0, 0, 0], 8); // 8-bit RGB
    return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
        chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]);
}
// A one-page PDF naming the file.
function pdf(title) {
    const text = `BT /F1 18 Tf 30 100 Td (${title.replace(/[()\\]/g, '')}) Tj ET`;
    const objs = ['<</Type/Catalog/Pages 2 0 R>>', '<</Type/Pages/Kids[3 0 R]/Count 1>>',
        '<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 200]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>',
        `<</Length ${text.length}>>\nstream\n${text}\nendstream`, '<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>'];
    let out = '%PDF-1.4\n';
    const offsets = objs.map((o, i) => { const at = out.length; out += `${i + 1} 0 obj\n${o}\nendobj\n`; return at; });
    const xref = out.length;
    out += `xref\n0 ${objs.length + 1}\n0000000000 65535 f \n${offsets.map((o) => String(o).padStart(10, '0') + ' 00000 n \n').join('')}`;
    return Buffer.from(out + `trailer\n<</Size ${objs.length + 1}/Root 1 0 R>>\nstartxref\n${xref}\n%%EOF\n`, 'latin1');
}
// Lesson media and other files: a header line and then bytes that depend only on the path.
function fileBytes(p) {
    if (p.endsWith('.pdf')) return pdf('Lesson document ' + path.basename(p, '.pdf'));
    const size = /\.(mp4|flv|m3u8)$/.test(p) ? 16384 : /\.apk$/.test(p) ? 32768 : 8192;
    const buf = Buffer.alloc(size);
    let seed = Buffer.from(md5(p), 'hex');
    for (let i = 0; i < size; i += 16) { seed = Buffer.from(md5(seed), 'hex'); seed.copy(buf, i); }
    Buffer.from(`LANNOBEX-STAND-IN ${p}\n`).copy(buf, 0);
    return buf;
}
const TYPES = { png: 'image/png', pdf: 'application/pdf', mp4: 'video/mp4', mp3: 'audio/mpeg', flv: 'video/x-flv',
    m3u8: 'application/vnd.apple.mpegurl', apk: 'application/vnd.android.package-archive', txt: 'text/plain; charset=utf-8' };

function sendBytes(req, res, buf, type) {
    const range = /^bytes=(\d*)-(\d*)$/.exec(req.headers.range || '');
    let start = 0, end = buf.length - 1, status = 200;
    if (range && (range[1] || range[2])) {
        start = range[1] ? +range[1] : Math.max(0, buf.length - +range[2]);
        end = range[1] && range[2] ? Math.min(+range[2], buf.length - 1) : buf.length - 1;
        if (start > end || start >= buf.length) {
            res.writeHead(416, { 'Content-Range': `bytes */${buf.length}` });
            return res.end();
        }
        status = 206;
    }
    const headers = { 'Content-Type': type, 'Content-Length': end - start + 1, 'Accept-Ranges': 'bytes' };
    if (status === 206) headers['Content-Range'] = `bytes ${start}-${end}/${buf.length}`;
    res.writeHead(status, headers);
    res.end(req.method === 'HEAD' ? undefined : buf.subarray(start, end + 1));
}
const sendJson = (res, status, obj) => { res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' }); res.end(JSON.stringify(obj)); };
const sendHtml = (res, body) => { res.writeHead(200, { 'Content-Type': 'text/html; charset=utf-8' }); res.end(`<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"></head><body>${body}</body></html>`); };
const esc = (s) => String(s).replace(/[&<>"']/g, (c) => `&#${c.charCodeAt(0)};`);

// Query and form parameters together (form last); okhttp may leave a '?' in front of a key.
function params(url, body, type) {
    const p = {};
    const add = (sp) => { for (const [k, v] of sp) p[k.replace(/^\?+/, '')] = v; };
    add(url.searchParams);
    if (/json/.test(type || '')) { try { Object.assign(p, JSON.parse(body)); } catch (e) { /* not JSON after all */ } }
    else if (!/multipart/.test(type || '')) add(new URLSearchParams(body));
    return p;
}

async function handle(req, res) {
    const url = new URL(req.url, 'http://' + (req.headers.host || 'localhost'));
    const p = url.pathname.replace(/\/{2,}/g, '/').replace(/\/+$/, '') || '/';
    let body = '';
    for await (const part of req) body += part;
    const q = params(url, body, req.headers['content-type']);
    log(req.method, (req.headers.host || '') + req.url, body ? body.slice(0, 300) : '');

    if (p.startsWith('/webapp/')) {
        const name = p.slice('/webapp/'.length);
        // token = md5("TOKEN_SALT" + tokenTime) as Utils/Constants makes it; user/changePwd sends a reset token instead.
        // The app reads the clock for the token and again for tokenTime, so the token may be a second older.
        const tokenOf = (t) => md5('TOKEN_SALT' + t).replace(/^0+/, '');
        if (TOKEN_CHECK && q.token && q.tokenTime && name !== 'user/changePwd'
            && (expired.delete(name) || ![q.tokenTime, String(+q.tokenTime - 1000)].map(tokenOf).includes(q.token.toLowerCase().replace(/^0+/, '')))) {
            log('  token error');
            return sendJson(res, 200, fail('登录信息已过期', 'tokenError'));
        }
        const reply = api.handle(name, q);
        if (!reply) log('  no such request:', name);
        else if (!reply.success) log('  ->', reply.message);
        return sendJson(res, reply ? 200 : 404, reply || fail('接口不存在：' + name));
    }
    if (p === '/stub/sms') {
        const s = api.sms(q.mobile || q.email || '');
        return sendJson(res, s ? 200 : 404, s ? { to: q.mobile || q.email, code: s.code, sentAt: s.sentAt } : { message: 'no code sent' });
    }
    if (p === '/stub/state') return sendJson(res, 200, api.state());
    if (p === '/stub/reset' && req.method === 'POST') {
        api.reset(); setHold(false); expired.clear();
        Object.keys(io.sockets.sockets).forEach((id) => io.sockets.sockets[id].leaveAll()); // devices logged in before leave their rooms
        log('state reset to the seed'); return sendJson(res, 200, { success: true });
    }
    if (p === '/stub/hold' && req.method === 'POST') { setHold(q.on === '1'); return sendJson(res, 200, { success: true, hold: !!hold }); }
    if (p === '/stub/expire' && req.method === 'POST') { expired.add(q.path || ''); return sendJson(res, 200, { success: true }); }
    if (/\.(png|jpe?g|gif|bmp|webp)$/i.test(p) || p.startsWith('/images/')) return sendBytes(req, res, png(p), 'image/png');
    const sdk = /^\/(bjy|96k)\/([^/]+)$/.exec(p); // downloads of the BaiJiaYun and 96koo stand-in SDKs
    if (sdk) {
        const lesson = api.media(sdk[1], sdk[2], q.token);
        if (lesson && hold && req.headers.range !== 'bytes=0-0') await hold.wait;
        return lesson ? sendBytes(req, res, fileBytes(`/files/vod/${sdk[2]}.mp4`), 'video/mp4') : sendJson(res, 403, fail('无权下载该视频'));
    }
    if (p.startsWith('/files/')) return sendBytes(req, res, fileBytes(p), TYPES[path.extname(p).slice(1)] || 'application/octet-stream');
    if (p === '/front/ajax/videoPlay') { // Aliyun replay page (AliVcMediaPlayerActivity, JS bridge "page")
        return sendHtml(res, `<button onclick="page.back()">返回</button> <button onclick="page.fullScreen(0)">全屏</button> <button onclick="page.fullScreen(1)">退出全屏</button>`
            + `<video controls width="100%" src="${esc(q.videoUrl || '')}"></video>`);
    }
    if (p.startsWith('/live/playback/')) return sendHtml(res, `<h3>直播回放 ${esc(path.basename(p))}</h3><video controls width="100%" src="/files/live/${esc(path.basename(p))}.mp4"></video>`);
    if (p.startsWith('/front/couinfo')) { // share page
        const c = api.state().courses[parseInt(path.basename(p), 10) || parseInt(q.courseId, 10)];
        return c ? sendHtml(res, `<h2>${esc(c.courseName)}</h2><img src="${esc(c.logo)}">${c.context}`) : sendJson(res, 404, fail('课程不存在'));
    }
    if (p === '/') { res.writeHead(200, { 'Content-Type': 'text/plain; charset=utf-8' }); return res.end('backend stand-in of lannobex: up\n'); }
    sendJson(res, 404, fail('not found: ' + p));
}
const app = (req, res) => handle(req, res).catch((e) => { log('error', e.stack); if (!res.headersSent) sendJson(res, 500, fail('服务器错误')); else res.end(); });

// ---- listeners ----
const listen = (server, port, what) => server.on('error', (e) => { console.error(`${what} on ${BIND}:${port}: ${e.message}`); process.exit(1); })
    .listen(port, BIND, () => log(`${what} listening on ${BIND}:${port}`));
listen(http.createServer(app), HTTP_PORT, 'http');
if (CERT && KEY) listen(https.createServer({ cert: fs.readFileSync(CERT), key: fs.readFileSync(KEY) }, app), HTTPS_PORT, 'https');
else log('no --cert/--key (or CERT/KEY): https is off');

// socket.io (1.x, the protocol of com.github.nkzawa:socket.io-client 0.6.0): one account, one device.
// LIMIT-LOGIN {sid, clientid, roomKey, lastSystemTime} joins the socket to roomKey and tells every
// socket in it, as event roomKey, the JSON string {sid, clientid}; an older device sees another sid.
const socketServer = CERT && KEY ? https.createServer({ cert: fs.readFileSync(CERT), key: fs.readFileSync(KEY) }, app) : http.createServer(app);
const io = require('socket.io')(socketServer);
io.on('connection', (socket) => {
    log('socket connected', socket.id);
    socket.on('LIMIT-LOGIN', (data) => {
        let d = data;
        if (typeof d === 'string') { try { d = JSON.parse(d); } catch (e) { d = {}; } }
        if (!d || typeof d.roomKey !== 'string' || !d.roomKey) return log('LIMIT-LOGIN without roomKey', data);
        log('LIMIT-LOGIN', JSON.stringify(d));
        socket.join(d.roomKey, () => io.to(d.roomKey).emit(d.roomKey, JSON.stringify({ sid: String(d.sid), clientid: String(d.clientid) })));
    });
    socket.on('disconnect', () => log('socket disconnected', socket.id));
});
listen(socketServer, SOCKET_PORT, 'socket.io');
